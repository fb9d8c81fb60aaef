package com.privonex.health.hppatient.controller;

import com.android.volley.RequestQueue;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as every test runs it (robolectric.properties): when a test ends, the requests it left in
 * flight are cancelled and the queue stopped, so no late reply is delivered into the next test once
 * this application is gone.
 */
public class TestAppController extends AppController implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        RequestQueue queue = getRequestQueue();
        queue.cancelAll((RequestQueue.RequestFilter) request -> true);
        queue.stop();
    }
}
