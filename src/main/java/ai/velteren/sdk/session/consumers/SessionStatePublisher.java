/*
 * Routes session messages to the app's SessionInfoListener by type. State changes, errors,
 * warnings, licence information and enabled vital signs each go to their own callback, with the
 * payload cast to the type that callback takes. Each message is posted to a Handler on the main
 * looper, so callbacks run on the UI thread in the order consume was called.
 */
package ai.velteren.sdk.session.consumers;

import ai.velteren.sdk.api.SessionEnabledVitalSigns;
import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.alerts.WarningData;
import ai.velteren.sdk.api.license.LicenseInfo;
import ai.velteren.sdk.api.session.SessionInfoListener;
import ai.velteren.sdk.api.session.SessionState;
import ai.velteren.sdk.session.dispatcher.SessionMessage;
import ai.velteren.sdk.session.dispatcher.SessionMessageConsumer;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands a session's state changes, errors, warnings and licence information to the app's
 * SessionInfoListener, on the main thread.
 */
public class SessionStatePublisher implements SessionMessageConsumer {
    public final SessionInfoListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SessionStatePublisher(SessionInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void consume(final SessionMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The type is read when the posted task runs on the main thread; since the message
                // fields are final, it is the same value consume received.
                switch (message.getType()) {
                    case SESSION_STATE:
                        listener.onSessionStateChange((SessionState) message.getData());
                        break;
                    case ERROR:
                        listener.onError((ErrorData) message.getData());
                        break;
                    case WARNING:
                        listener.onWarning((WarningData) message.getData());
                        break;
                    case LICENSE_INFO:
                        listener.onLicenseInfo((LicenseInfo) message.getData());
                        break;
                    case ENABLED_VITAL_SIGNS:
                        listener.onEnabledVitalSigns((SessionEnabledVitalSigns) message.getData());
                        break;
                    // Types with no SessionInfoListener callback, such as VITAL_SIGN, IMAGE or
                    // FINAL_RESULTS, are accepted and dropped here rather than failing.
                    default:
                        break;
                }
            }
        });
    }
}
