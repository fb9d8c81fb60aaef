/*
 * Application subclass that keeps process-wide shared objects. It stores itself in onCreate and
 * builds three things only on first use: a Jackson ObjectMapper, a Volley RequestQueue with a disk
 * cache, and a SocketManager. A static flag records activity visibility through activityResumed
 * and activityPaused. onTrimMemory marks that the UI went to the background, and
 * onApplicationEnteringForeground clears that mark. It also applies the saved language and
 * registers the device with the server.
 */
package com.privonex.health.hppatient.controller;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.socket.SocketManager;
import com.privonex.health.hppatient.managers.utils.LocaleHelper;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * The application: holds the app context, the request queue, the JSON mapper and the socket, and
 * knows whether an activity of the app is on screen.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Null until onCreate runs; getAppContext throws NullPointerException before then, and
     * getInstance returns null.
     */
    private static AppController mInstance;
    private static ObjectMapper objectMapper;
    /**
     * One flag for all activities: the last resumed or paused call decides its value.
     */
    private static boolean activityVisible;

    private RequestQueue requestQueue;
    private SocketManager socketManager;
    /**
     * False at start; set only by onTrimMemory and cleared only by
     * onApplicationEnteringForeground.
     */
    private boolean wasInBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The socket's fixed address is a setting: the resource points it at the server in use.
        ApiConstant.BASE_URL_LOCAL = getString(R.string.BASE_URL_LOCAL);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    /**
     * One mapper for the app; fields the models don't declare are skipped.
     */
    public static synchronized ObjectMapper getObjectMapper() {
        // The check runs inside a synchronized method, so concurrent first calls still build just
        // one mapper. Because unknown properties are allowed, an extra JSON field that a model
        // lacks is skipped rather than thrown on.
        if (objectMapper == null) {
            objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return objectMapper;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Android sends TRIM_MEMORY_UI_HIDDEN when all of the app's UI is hidden; other trim
        // levels leave the flag as it was.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            wasInBackground = true;
        }
    }

    public boolean getWasInBackground() {
        return wasInBackground;
    }

    public void onApplicationEnteringForeground() {
        wasInBackground = false;
    }

    /**
     * Applies the language the user chose to the app's resources.
     */
    public void loadBundle() {
        String language = AppPreference.getLanguageLocale(this);
        // A null or empty preference leaves the current locale unchanged.
        if (!TextUtils.isEmpty(language)) {
            LocaleHelper.setLocale(this, language);
        }
    }

    public synchronized SocketManager getSocket() {
        // The socket is built on the first call with the SOCKET_URL current at that time; the same
        // manager is returned afterwards.
        if (socketManager == null) {
            socketManager = new SocketManager.Builder().setSocket(new com.privonex.health.hppatient.managers.socket.SocketImpl(ApiConstant.SOCKET_URL)).build();
        }
        return socketManager;
    }

    /**
     * Registers this device (its id and push token) for the signed-in user.
     */
    public void addDeviceForUserWithUUID() {
        // keys and values pair by index (keys[i] is sent with values[i]), so both arrays must keep
        // the same order and length.
        String[] keys = {"token", "deviceId", "deviceType", "deviceName", "gcmToken", "appVersion"};
        String[] values = {AppPreference.getAuthToken(this), Utils.getDeviceID(this), ApiConstant.DEVICE_TYPE,
                ApiConstant.DEVICE_NAME, AppPreference.getGCMToken(this), Utils.getAppVersionName(this)};
        // All three callbacks are empty, so the server's reply and any error are dropped.
        new FetchCachedResponse(this, ApiConstant.ADD_DEVICE_FOR_USER_WITH_UUID, false, null).postResponse(keys, values, 0, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
            }

            @Override
            public void responseFromLiveError(String error) {
            }
        });
    }

    public RequestQueue getRequestQueue() {
        // Built on first use, with its disk cache in a "volley" folder under the app's cache dir;
        // start() launches the dispatchers before the first add.
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also reaches those
        // requests.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(String tag) {
        // If the queue was never built there is nothing to cancel, and calling getRequestQueue()
        // here would create it needlessly.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
