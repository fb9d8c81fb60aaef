package com.privonex.health.hppatient.managers.internet;

import android.content.Context;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import cache.PreferenceWriteThread;

/**
 * Requests of the old API (token in the query or as a "token" form field). A GET answer is kept in
 * the preferences under the url without its token, and that copy is handed back first on the next
 * call; the live answer follows. The int argument of the calls is the number of retries.
 */
public class FetchCachedResponse {

    /**
     * Receives the stored copy, the live answer, or the live error (the server's body when it sent
     * one, else the error's message).
     */
    public interface FindCachedResponse {
        void responseFromCache(String response);

        void responseFromLive(String response);

        void responseFromLiveError(String error);
    }

    public final String cacheKey;
    private final Context context;
    private final String url;
    private final boolean postWithCache;
    private final View progressView;
    private boolean needResponseFromLive = true;

    public FetchCachedResponse(Context context, String url, boolean postWithCache, View progressView) {
        this.context = context;
        this.url = url;
        this.postWithCache = postWithCache;
        this.progressView = progressView;
        this.cacheKey = url == null ? "" : url.replaceAll("([?&])token=[^&]*&?", "$1");
    }

    /**
     * With false, a stored copy is all the caller gets when there is one.
     */
    public void setNeedResponseFromLive(boolean needResponseFromLive) {
        this.needResponseFromLive = needResponseFromLive;
    }

    /**
     * forceCall skips the stored copy and asks the server at once.
     */
    public void getCachedResponse(boolean forceCall, int retries, FindCachedResponse listener) {
        String cached = AppController.getAppContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(cacheKey, null);
        if (!forceCall && cached != null) {
            listener.responseFromCache(cached);
            if (!needResponseFromLive) {
                return;
            }
        }
        send(Request.Method.GET, null, retries, true, listener);
    }

    /**
     * Posts the keys and values as a form.
     */
    public void postResponse(String[] keys, String[] values, int retries, FindCachedResponse listener) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            params.put(keys[i], values[i] == null ? "" : values[i]);
        }
        send(Request.Method.POST, params, retries, postWithCache, listener);
    }

    private void send(int method, final Map<String, String> params, int retries, final boolean store, final FindCachedResponse listener) {
        showProgress(true);
        StringRequest request = new StringRequest(method, url, response -> {
            showProgress(false);
            if (store) {
                new PreferenceWriteThread(this, response).start();
            }
            listener.responseFromLive(response);
        }, error -> {
            showProgress(false);
            listener.responseFromLiveError(errorText(error));
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            // The CC API urls fetched here (e.g. the consultation credits) carry no token of their
            // own: the stored one goes in the "token" header, as APIInternetService sends it.
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                String token = AppPreference.getAuthToken(context);
                if (token != null && !token.isEmpty()) {
                    headers.put("token", token);
                }
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request, null);
    }

    static String errorText(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            return new String(error.networkResponse.data, StandardCharsets.UTF_8);
        }
        return String.valueOf(error.getMessage());
    }

    private void showProgress(boolean show) {
        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
