/*
 * Forwards a session's VITAL_SIGN and FINAL_RESULTS messages to the app's VitalSignsListener,
 * posting each to the main looper so the callbacks run on the UI thread. Messages of any other
 * type are still posted but then ignored.
 */
package ai.velteren.sdk.session.consumers;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignsListener;
import ai.velteren.sdk.session.MeasurementResults;
import ai.velteren.sdk.session.dispatcher.SessionMessage;
import ai.velteren.sdk.session.dispatcher.SessionMessageConsumer;
import ai.velteren.sdk.session.dispatcher.SessionMessageType;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands a session's vital signs and final results to the app's VitalSignsListener, on the main thread.
 */
public class VitalSignsPublisher implements SessionMessageConsumer {
    public final VitalSignsListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public VitalSignsPublisher(VitalSignsListener listener) {
        this.listener = listener;
    }

    /** Final results reach the app only when the measurement ended without an error. */
    @Override
    public void consume(final SessionMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The payload is cast to VitalSign without a check, so VITAL_SIGN must always
                // carry that type.
                if (message.getType() == SessionMessageType.VITAL_SIGN) {
                    listener.onVitalSign((VitalSign) message.getData());
                } else if (message.getType() == SessionMessageType.FINAL_RESULTS) {
                    MeasurementResults results = (MeasurementResults) message.getData();
                    // Any error code, for example 1001, suppresses the whole delivery, so no
                    // results reach the app at all; a null code passes the results through
                    // unchanged.
                    if (results.getMeasurementError() == null) {
                        listener.onFinalResults(results.getVitalSignsResults());
                    }
                }
            }
        });
    }
}
