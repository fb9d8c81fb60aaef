/*
 * Callback that only writes the success response to the debug log and does nothing on failure.
 */
package app.taltevia.listeners2;

import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;

import logging.DebugLogger;

/**
 * Слушатель ответа от стенда
 */
public final class LiveResponseLogger implements DoAction.DoActionListener {
    public LiveResponseLogger() {

    }

    @Override
    public void onActionSuccess(String VALUE) {
        DebugLogger.log("01092015  responseFromLive VIEWITEM  ", VALUE, "VALUE");
    }

    @Override
    public void onActionFail(String VALUE) {

    }
}
