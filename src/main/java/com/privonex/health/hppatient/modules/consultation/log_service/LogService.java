package com.privonex.health.hppatient.modules.consultation.log_service;

import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.consultation.model.LogConsultationSummary;
import com.privonex.health.hppatient.modules.consultation.model.LogConsultationsList;

/**
 * Loads the consultation log from the server and maps the JSON answer onto its model with the
 * app's object mapper. Only a live answer is delivered; an error or an unreadable answer reports
 * serviceFailed.
 */
public class LogService {
    private static final String TAG = LogService.class.getSimpleName();
    private static LogService instance;

    public interface ServiceListener<T> {
        void serviceFailed();

        void serviceSuccess(T item);
    }

    private LogService() {
    }

    public static synchronized LogService getInstance() {
        if (instance == null) instance = new LogService();
        return instance;
    }

    /** The encounters of the list url (offset, max and token in its query). */
    public void getLogConsultationsList(boolean showProgress, BaseActivity activity, ServiceListener<LogConsultationsList> listener, String url) {
        get(showProgress, activity, url, LogConsultationsList.class, listener);
    }

    /** The summary of one encounter (encounterId and token in the url's query). */
    public void getLogConsultationSummary(boolean showProgress, BaseActivity activity, ServiceListener<LogConsultationSummary> listener, String url) {
        get(showProgress, activity, url, LogConsultationSummary.class, listener);
    }

    private <T> void get(boolean showProgress, BaseActivity activity, String url, final Class<T> type, final ServiceListener<T> listener) {
        if (activity == null) return;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, url, false,
                showProgress ? activity.getProgressViewLayout() : null);
        fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                T item;
                try {
                    item = AppController.getObjectMapper().readValue(response, type);
                } catch (Exception e) {
                    print.e(TAG, "unreadable " + type.getSimpleName() + ": " + e.getMessage());
                    listener.serviceFailed();
                    return;
                }
                listener.serviceSuccess(item);
            }

            @Override
            public void responseFromLiveError(String response) {
                listener.serviceFailed();
            }
        });
    }
}
