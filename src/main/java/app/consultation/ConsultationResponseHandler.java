/*
 * Callback for a FetchCachedResponse request made for the consultations fragment. A live response
 * is parsed as JSON and its status flag checked, while a cached response is only logged.
 */
package app.consultation;

import com.privonex.health.hppatient.fragments.ConsultationsFragment;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsultationResponseHandler implements FetchCachedResponse.FindCachedResponse {

    public final ConsultationsFragment fragment;

    public ConsultationResponseHandler(ConsultationsFragment consultationsFragment) {
        fragment = consultationsFragment;
    }

    @Override
    public final void responseFromLive(String jsonData) {
        print.v("ConsultationFragment", "responseFromLive");
        // Malformed JSON throws JSONException, and any other failure is caught as well; both only
        // print a stack trace, so no exception reaches the caller.
        try {
            final JSONObject jsonObject = new JSONObject(jsonData);
            if (Utils.checkHasOrNull(jsonObject, "status")) {
                // optBoolean yields false when status is missing or not a boolean, so only an
                // explicit true goes further.
                if (jsonObject.optBoolean("status")) {
                    jsonObject.optInt("count");
                    Objects.requireNonNull(fragment);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void responseFromCache(String response) {
        print.v("ConsultationFragment", "responseFromCache");
    }

    @Override
    public final void responseFromLiveError(String requestName) {
    }
}
