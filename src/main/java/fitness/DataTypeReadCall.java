/*
 * Pending Google Fit call that reads a data type by name. doExecute puts dataTypeName and a
 * DataTypeResultCallback bound to this call into a zzp request and passes it to the client's
 * service through zzf. createFailedResult builds a DataTypeResult that holds only the status.
 */
package fitness;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.zzp;
import com.google.android.gms.fitness.result.DataTypeResult;
import com.google.android.gms.internal.fitness.zzbt;
import com.google.android.gms.internal.fitness.zzby;
import com.google.android.gms.internal.fitness.zzu;

public final class DataTypeReadCall extends PendingApiCall {
    public final String dataTypeName;

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzu fitnessClient = (zzu) client;
        // This callback is cast to zzbt when the request is built, so DataTypeResultCallback must
        // be assignable to zzbt, or a ClassCastException follows.
        DataTypeResultCallback callback = new DataTypeResultCallback(this);
        ((zzby) fitnessClient.getService()).zzf(new zzp(dataTypeName, (zzbt) callback));
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new DataTypeResult(status, null);
    }

    public DataTypeReadCall(GoogleApiClient googleApiClient, String name) {
        super(googleApiClient);
        this.dataTypeName = name;
    }
}
