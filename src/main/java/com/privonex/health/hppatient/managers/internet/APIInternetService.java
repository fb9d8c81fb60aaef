/*
 * Sends requests with Volley through the app's shared queue. Each public call picks a method, an
 * optional JSON body built by body(), and whether the stored token goes in a header, and send
 * builds one StringRequest from these. The optional progress view is shown when a request is
 * queued and hidden on its answer or error, after which the listener gets the response text or the
 * VolleyError.
 */
package com.privonex.health.hppatient.managers.internet;

import android.content.Context;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the new (CC) API: a JSON body built from keys and values, the auth token in the
 * "token" header. API_GET is a plain GET of the old API (its token is already in the url). The int
 * argument of the calls is the number of retries.
 */
public class APIInternetService {

    public interface ResponseListener {
        void responseSuccess(String successResponse);

        void responseFailure(VolleyError failureResponse);
    }

    private final String url;
    private final boolean enableCache;
    private final View progressView;

    public APIInternetService(String url, boolean enableCache, View progressView) {
        this.url = url;
        this.enableCache = enableCache;
        this.progressView = progressView;
    }

    /**
     * The only call that sends no token header.
     */
    public void API_GET(Context context, int retries, ResponseListener listener) {
        send(context, Request.Method.GET, null, retries, null, false, listener);
    }

    public void CC_API_GET(Context context, int retries, ResponseListener listener) {
        send(context, Request.Method.GET, null, retries, null, true, listener);
    }

    public void CC_API_POST(Context context, String[] keys, Object[] values, int retries, ResponseListener listener) {
        send(context, Request.Method.POST, body(keys, values), retries, null, true, listener);
    }

    public void CC_API_PUT(Context context, String[] keys, Object[] values, int retries, ResponseListener listener) {
        send(context, Request.Method.PUT, body(keys, values), retries, null, true, listener);
    }

    /**
     * A new call under the same tag cancels the one still under way, so only the last answer
     * arrives (e.g. a search typed letter by letter).
     */
    public void CC_API_POST_SINGLE_CALL(Context context, String[] keys, Object[] values, int retries, String tag, ResponseListener listener) {
        // Cancelling before queueing keeps the new request, which carries the same tag, from being
        // cancelled itself.
        AppController.getInstance().cancelPendingRequests(tag);
        send(context, Request.Method.POST, body(keys, values), retries, tag, true, listener);
    }

    private static String body(String[] keys, Object[] values) {
        JSONObject object = new JSONObject();
        try {
            // Keys and values are paired by index, and any extra entries on the longer array are
            // ignored, e.g. {"userId","module"} with {"u1","phr"} gives
            // {"userId":"u1","module":"phr"}.
            for (int i = 0; i < keys.length && i < values.length; i++) {
                // A null value is sent as JSON null, so its key is still present in the body.
                object.put(keys[i], values[i] == null ? JSONObject.NULL : values[i]);
            }
        } catch (JSONException e) {
            // JSONObject.put throws for a null key or a NaN or infinite number; the pairs put
            // before that point are still sent.
            e.printStackTrace();
        }
        return object.toString();
    }

    private void send(Context context, int method, final String body, int retries, String tag, final boolean withToken, final ResponseListener listener) {
        // Read once when the request is built, so a token stored later is not used by this request
        // or its retries.
        final String token = AppPreference.getAuthToken(context);
        showProgress(true);
        StringRequest request = new StringRequest(method, url, response -> {
            showProgress(false);
            listener.responseSuccess(response);
        }, error -> {
            showProgress(false);
            listener.responseFailure(error);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Copied into a new map, so adding the token leaves Volley's default header map
                // untouched.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                if (withToken) {
                    headers.put("token", token);
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // GET requests have a null body and keep Volley's defaults; any body is sent as
                // UTF-8 JSON.
                return body == null ? super.getBodyContentType() : "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body == null ? super.getBody() : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        request.setShouldCache(enableCache);
        // retries is the retry count of Volley's DefaultRetryPolicy, used with its default timeout
        // and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // tag is null for every call except CC_API_POST_SINGLE_CALL.
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    private void showProgress(boolean show) {
        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
