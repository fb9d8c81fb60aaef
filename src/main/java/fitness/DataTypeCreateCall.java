/*
 * Pending Google Fit call that creates a custom data type. doExecute casts the connected client to
 * zzu and wraps the stored request with a DataTypeResultCallback bound to this call. It sends that
 * request through the client's service using zzd. createFailedResult builds a DataTypeResult that
 * holds the given status and no data type.
 */
package fitness;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.DataTypeCreateRequest;
import com.google.android.gms.fitness.result.DataTypeResult;
import com.google.android.gms.internal.fitness.zzby;
import com.google.android.gms.internal.fitness.zzu;

public final class DataTypeCreateCall extends PendingApiCall {
    public final DataTypeCreateRequest request;

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzu fitnessClient = (zzu) client;
        DataTypeResultCallback callback = new DataTypeResultCallback(this);
        ((zzby) fitnessClient.getService()).zzd(new DataTypeCreateRequest(request, callback));
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new DataTypeResult(status, null);
    }

    public DataTypeCreateCall(GoogleApiClient googleApiClient, DataTypeCreateRequest dataTypeCreateRequest) {
        super(googleApiClient);
        this.request = dataTypeCreateRequest;
    }
}
