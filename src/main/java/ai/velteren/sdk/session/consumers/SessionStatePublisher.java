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
    public final SessionInfoListener b;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SessionStatePublisher(SessionInfoListener listener) {
        this.b = listener;
    }

    @Override
    public void consume(final SessionMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (message.getType()) {
                    case SESSION_STATE:
                        b.onSessionStateChange((SessionState) message.getData());
                        break;
                    case ERROR:
                        b.onError((ErrorData) message.getData());
                        break;
                    case WARNING:
                        b.onWarning((WarningData) message.getData());
                        break;
                    case LICENSE_INFO:
                        b.onLicenseInfo((LicenseInfo) message.getData());
                        break;
                    case ENABLED_VITAL_SIGNS:
                        b.onEnabledVitalSigns((SessionEnabledVitalSigns) message.getData());
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
