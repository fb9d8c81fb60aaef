package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitor_service;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models.PackagesInfoForUser;

import logging.DebugLogger;

/**
 * The server calls of the monitoring dashboard: the user's plans with their trackables, a plan's
 * tracker entries and its questions. Answers go to a ServiceListener: parsed (packages) or as the
 * raw body (entries, questions); serviceFailed on an error or an unreadable answer.
 */
public class MonitorService {

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceSuccess(String response);

        void serviceFailed();
    }

    private static MonitorService instance;

    public static synchronized MonitorService getInstance() {
        if (instance == null) {
            instance = new MonitorService();
        }
        return instance;
    }

    /**
     * Live answer only, so the dashboard always starts from the server's list.
     */
    public void getAllContinuousCarePackagesInfoForUser(BaseActivity activity, String token, final ServiceListener<PackagesInfoForUser> listener) {
        String url = ApiConstant.GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER + "&token=" + token;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, url, false, activity.getProgressViewLayout());
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("getAllContinuousCarePackagesInfoForUser ", response, "VALUE");
                PackagesInfoForUser packagesInfoForUser;
                try {
                    packagesInfoForUser = AppController.getObjectMapper().readValue(response, PackagesInfoForUser.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.serviceFailed();
                    return;
                }
                listener.serviceSuccess(packagesInfoForUser);
            }

            @Override
            public void responseFromLiveError(String error) {
                listener.serviceFailed();
            }
        });
    }

    /**
     * needToSync asks the server at once; without it a stored copy is shown first.
     */
    public void getTrackerEntryStreams(BaseActivity activity, String url, boolean needToSync, ServiceListener<PackagesInfoForUser> listener) {
        getRaw(activity, url, needToSync, listener);
    }

    /**
     * A page after the first (isForPagination) comes from the server only.
     */
    public void callQuestionListApi(BaseActivity activity, String url, boolean isForPagination, ServiceListener<PackagesInfoForUser> listener) {
        getRaw(activity, url, isForPagination, listener);
    }

    private void getRaw(BaseActivity activity, String url, boolean forceCall, final ServiceListener<PackagesInfoForUser> listener) {
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, url, false, activity.getProgressViewLayout());
        fetchCachedResponse.getCachedResponse(forceCall, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                listener.serviceSuccess(response);
            }

            @Override
            public void responseFromLive(String response) {
                listener.serviceSuccess(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                listener.serviceFailed();
            }
        });
    }
}
