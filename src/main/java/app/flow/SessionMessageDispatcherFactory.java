/*
 * Assembles a SessionMessageDispatcherImpl by attaching one publisher per supplied listener to the
 * message types that listener handles; FaceSession then sends every SessionMessage through the
 * result. A null listener leaves its types without a consumer, and the set of types each publisher
 * receives is fixed here, so a listener only hears the types registered for it below.
 */
package app.flow;

import ai.velteren.sdk.api.images.ImageListener;
import ai.velteren.sdk.api.session.SessionInfoListener;
import ai.velteren.sdk.api.session.ppg_device.PPGDeviceInfoListener;
import ai.velteren.sdk.api.vital_signs.VitalSignsListener;
import ai.velteren.sdk.session.DevelopmentListener;
import ai.velteren.sdk.session.MeasurementMode;
import ai.velteren.sdk.session.consumers.DevelopmentPublisher;
import ai.velteren.sdk.session.consumers.ImagesPublisher;
import ai.velteren.sdk.session.consumers.SessionStatePublisher;
import ai.velteren.sdk.session.consumers.VitalSignsPublisher;
import ai.velteren.sdk.session.dispatcher.SessionMessageDispatcher;
import ai.velteren.sdk.session.dispatcher.SessionMessageDispatcherImpl;
import ai.velteren.sdk.session.dispatcher.SessionMessageType;
import android.content.Context;
import session.SessionOptions;

/**
 * Builds the message dispatcher of a session from the listeners the app gave its builder.
 */
public abstract class SessionMessageDispatcherFactory {

    /**
     * Routes each message type of a session to the consumer of the listener that wants it; absent
     * listeners get nothing. PPG device info has no consumer here: its publisher
     * (PPGDeviceInfoPublisher) is not in the build, as it posts through app.dispatch runnables that
     * cannot compile.
     */
    public static SessionMessageDispatcher create(Context context, MeasurementMode measurementMode,
                                                  SessionInfoListener sessionInfoListener,
                                                  VitalSignsListener vitalSignsListener,
                                                  ImageListener imageListener,
                                                  PPGDeviceInfoListener ppgDeviceInfoListener,
                                                  DevelopmentListener developmentListener,
                                                  SessionOptions sessionOptions,
                                                  boolean devMode) {
        // A new dispatcher is built on every call, so each session gets its own set of consumers.
        SessionMessageDispatcherImpl dispatcher = new SessionMessageDispatcherImpl();
        if (sessionInfoListener != null) {
            // One SessionStatePublisher instance is shared by five types: state changes, errors,
            // warnings, licence info and enabled vital signs.
            SessionStatePublisher publisher = new SessionStatePublisher(sessionInfoListener);
            // SESSION_STATE carries every change FaceSession.setState makes, from INITIALIZING
            // through TERMINATED.
            dispatcher.addConsumer(SessionMessageType.SESSION_STATE, publisher);
            dispatcher.addConsumer(SessionMessageType.ERROR, publisher);
            dispatcher.addConsumer(SessionMessageType.WARNING, publisher);
            dispatcher.addConsumer(SessionMessageType.LICENSE_INFO, publisher);
            dispatcher.addConsumer(SessionMessageType.ENABLED_VITAL_SIGNS, publisher);
        }
        if (vitalSignsListener != null) {
            // Live readings and the end-of-run results go to the same VitalSignsPublisher.
            VitalSignsPublisher publisher = new VitalSignsPublisher(vitalSignsListener);
            dispatcher.addConsumer(SessionMessageType.VITAL_SIGN, publisher);
            dispatcher.addConsumer(SessionMessageType.FINAL_RESULTS, publisher);
        }
        if (imageListener != null) {
            // IMAGE has this single consumer, which wraps the image listener.
            dispatcher.addConsumer(SessionMessageType.IMAGE, new ImagesPublisher(imageListener));
        }
        // Development data needs both devMode and a listener: with devMode false a given
        // developmentListener is ignored, so AMBIENCE_DATA, MEASUREMENT_START, PAI_DATA and
        // SNR_DATA get no consumer.
        if (devMode && developmentListener != null) {
            DevelopmentPublisher publisher = new DevelopmentPublisher(developmentListener);
            dispatcher.addConsumer(SessionMessageType.AMBIENCE_DATA, publisher);
            dispatcher.addConsumer(SessionMessageType.MEASUREMENT_START, publisher);
            dispatcher.addConsumer(SessionMessageType.PAI_DATA, publisher);
            dispatcher.addConsumer(SessionMessageType.SNR_DATA, publisher);
        }
        return dispatcher;
    }
}
