/*
 * Runs a deferred call on whatever thread it is posted to. kind picks the call, and target and
 * argument are its untyped inputs. Only kind 0 is handled: target must then be a
 * DevelopmentPublisher and argument a SessionMessage. The message's data is cast to the class its
 * type names before it is passed to the publisher's listener.
 */
package tasks;

import ai.velteren.sdk.internal.MeasurementInfo;
import ai.velteren.sdk.processing.AmbienceData;
import ai.velteren.sdk.processing.PAIData;
import ai.velteren.sdk.processing.SNRData;
import ai.velteren.sdk.session.consumers.DevelopmentPublisher;
import ai.velteren.sdk.session.dispatcher.SessionMessage;

/**
 * Deferred action posted by DevelopmentPublisher onto its thread.
 */
public final class DevelopmentMessageRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public DevelopmentMessageRunnable(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    /** Kind 0: a development message of a session, handed to its DevelopmentListener by type. */
    @Override
    public void run() {
        // Any other kind makes run do nothing.
        if (kind == 0) {
            DevelopmentPublisher publisher = (DevelopmentPublisher) target;
            SessionMessage message = (SessionMessage) argument;
            // A type outside these four cases is dropped. Data of the wrong class for its type
            // throws ClassCastException on the thread running this.
            switch (message.getType()) {
                case AMBIENCE_DATA:
                    publisher.listener.onAmbienceData((AmbienceData) message.getData());
                    break;
                case MEASUREMENT_START:
                    publisher.listener.onMeasurementInfo((MeasurementInfo) message.getData());
                    break;
                case PAI_DATA:
                    publisher.listener.onPAIData((PAIData) message.getData());
                    break;
                case SNR_DATA:
                    publisher.listener.onSNRData((SNRData) message.getData());
                    break;
                default:
                    break;
            }
        }
    }
}
