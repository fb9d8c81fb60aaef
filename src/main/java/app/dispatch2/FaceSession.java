/*
 * Runs one camera measurement session: the frames producer feeds frames in, the SDK processor
 * turns them into vital signs, and every state change, reading, warning and error leaves as a
 * SessionMessage through the dispatcher. The constructor starts the camera and requests the
 * licence; start starts the processor and arms a main-thread timeout; stopMeasurement, reached
 * from stop, the timeout or an error callback, asks the processor to stop, and its final-results
 * callback returns the session to READY. state is shared across threads under stateLock, while
 * stopLock keeps a starting measurement and a stop from interleaving.
 */
package app.dispatch2;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.SessionEnabledVitalSigns;
import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.alerts.WarningData;
import ai.velteren.sdk.api.license.LicenseInfo;
import ai.velteren.sdk.api.session.Session;
import ai.velteren.sdk.api.session.SessionState;
import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignsResults;
import ai.velteren.sdk.frames.BitmapImageData;
import ai.velteren.sdk.frames.CameraFramesProducer;
import ai.velteren.sdk.frames.FramesConsumer;
import ai.velteren.sdk.internal.MeasurementFolder;
import ai.velteren.sdk.internal.MeasurementInfo;
import ai.velteren.sdk.license.LicenseResult;
import ai.velteren.sdk.processing.AmbienceData;
import ai.velteren.sdk.processing.PAIData;
import ai.velteren.sdk.processing.SDKProcessor;
import ai.velteren.sdk.processing.SDKProcessorListener;
import ai.velteren.sdk.processing.SNRData;
import ai.velteren.sdk.session.MeasurementResults;
import ai.velteren.sdk.session.VitalSignsSessionConfiguration;
import ai.velteren.sdk.session.dispatcher.SessionMessage;
import ai.velteren.sdk.session.dispatcher.SessionMessageDispatcher;
import ai.velteren.sdk.session.dispatcher.SessionMessageType;
import ai.velteren.sdk.session.prerequisites.SessionPrerequisite;
import android.os.Handler;
import android.os.Looper;

/**
 * A camera session (face or finger): states as AbstractSession (INITIALIZING, READY, STARTING,
 * PROCESSING, STOPPING, then READY again; TERMINATING and TERMINATED last); frames go to the processor
 * only while PROCESSING.
 */
public class FaceSession implements Session, FramesConsumer, SDKProcessorListener {
    public final CameraFramesProducer framesProducer;
    public final CameraFramesProducer fingerFramesProducer;
    public final SessionMessageDispatcher messageDispatcher;
    public final SessionPrerequisite prerequisite;
    public final VitalSignsSessionConfiguration configuration;
    /**
     * Guards state; setState also dispatches while holding it, so SESSION_STATE messages leave in
     * the same order as the changes.
     */
    public final Object stateLock = new Object();
    /**
     * Held by start while the processor starts and the timeout is armed, and by stopMeasurement,
     * so a stop cannot run halfway through a start.
     */
    public final Object stopLock = new Object();
    public SDKProcessor sdkProcessor;
    public SessionState state;
    /**
     * Passed to the processor and to MEASUREMENT_START; of the shown code only
     * DevelopmentFaceSession.start assigns it.
     */
    public MeasurementFolder measurementFolder;
    public Handler timeoutHandler;
    /**
     * Code of the last error seen; start resets it to null and onProcessorFinalResults attaches it
     * to the results, so null there means the run had no recorded error.
     */
    public Integer errorCode;

    /**
     * Registers with the frames producer and the processor, opens the camera (READY once it is set
     * up) and asks the processor for the licence; the licence answer comes back through
     * onLicenseResult or onLicenseError.
     */
    public FaceSession(CameraFramesProducer framesProducer, SDKProcessor sdkProcessor,
                       SessionMessageDispatcher messageDispatcher, SessionPrerequisite prerequisite,
                       CameraFramesProducer fingerFramesProducer, VitalSignsSessionConfiguration configuration) {
        this.framesProducer = framesProducer;
        this.sdkProcessor = sdkProcessor;
        this.messageDispatcher = messageDispatcher;
        this.prerequisite = prerequisite;
        this.fingerFramesProducer = fingerFramesProducer;
        this.configuration = configuration;
        // Set first, while state is still null, so INITIALIZING is the first message dispatched.
        setState(SessionState.INITIALIZING);
        // Registered before the producer starts so its first frames and reset callback reach this
        // session; READY comes later from onFramesProducerResetCompleted.
        framesProducer.addConsumer(this);
        sdkProcessor.setListener(this);
        framesProducer.start();
        sdkProcessor.startLicense();
    }

    /** A repeated state is not sent again. */
    public final void setState(SessionState newState) {
        synchronized (stateLock) {
            if (newState != state) {
                state = newState;
                messageDispatcher.onMessage(new SessionMessage(SessionMessageType.SESSION_STATE, newState));
            }
        }
    }

    @Override
    public SessionState getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    /** Same rules as AbstractSession.start: READY only (6004), duration within the bounds (7002), prerequisites. */
    @Override
    public void start(long duration) {
        if (getState() != SessionState.READY) {
            throw new HealthMonitorException("SESSION", 6004);
        }
        // Both bounds are inclusive: with minimum 20 and maximum 60, durations 20 and 60 pass and
        // 61 throws 7002.
        if (duration < configuration.getMinimumMeasurementTime() || duration > configuration.getMaximumMeasurementTime()) {
            throw new HealthMonitorException("INITIALIZATION", 7002);
        }
        prerequisite.verifyCanProcess();
        setState(SessionState.STARTING);
        synchronized (stopLock) {
            errorCode = null;
            try {
                // A HealthMonitorException here does not reach the caller: the session goes back
                // to READY, the error is dispatched as a message and no timeout is armed.
                sdkProcessor.startMeasuring(measurementFolder, configuration.getEnabledVitalSigns());
            } catch (HealthMonitorException exception) {
                setState(SessionState.READY);
                messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ERROR, new ErrorData(exception.getDomain(), exception.getErrorCode())));
                return;
            }
            setState(SessionState.PROCESSING);
            messageDispatcher.onMessage(new SessionMessage(SessionMessageType.MEASUREMENT_START, new MeasurementInfo(measurementFolder)));
            timeoutHandler = new Handler(Looper.getMainLooper());
            // The delay is in milliseconds, so 30 seconds becomes 30000; when it fires after the
            // run has already stopped, stopMeasurement does nothing.
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopMeasurement();
                }
            }, duration * 1000L);
        }
    }

    @Override
    public void stop() {
        SessionState current = getState();
        // Unlike stopMeasurement, which ignores other states, stop throws 6005 outside STARTING
        // and PROCESSING.
        if (current != SessionState.STARTING && current != SessionState.PROCESSING) {
            throw new HealthMonitorException("SESSION", 6005);
        }
        stopMeasurement();
    }

    @Override
    public void terminate() {
        if (getState() == SessionState.TERMINATED || getState() == SessionState.TERMINATING) {
            return;
        }
        // TERMINATING is set first so repeated calls return early; the consumer is removed before
        // the producer stops so no frame reaches a processor being torn down.
        setState(SessionState.TERMINATING);
        framesProducer.removeConsumer(this);
        framesProducer.stop();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        if (sdkProcessor != null) {
            sdkProcessor.terminate();
            // With the processor nulled, onFramesProducerConsume drops late frames, and
            // stopMeasurement never touches it because TERMINATED is outside the states it acts
            // on.
            sdkProcessor = null;
        }
        setState(SessionState.TERMINATED);
    }

    /** Acts only while STARTING or PROCESSING; the processor's final results set READY again. */
    public final void stopMeasurement() {
        synchronized (stopLock) {
            SessionState current = getState();
            if (current == SessionState.STARTING || current == SessionState.PROCESSING) {
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    timeoutHandler = null;
                }
                // The session stays STOPPING until onProcessorFinalResults sets READY.
                setState(SessionState.STOPPING);
                sdkProcessor.stop();
            }
        }
    }

    @Override
    public void onFramesProducerConsume(BitmapImageData imageData) {
        if (getState() == SessionState.PROCESSING && sdkProcessor != null) {
            sdkProcessor.process(imageData);
        }
    }

    @Override
    public void onFramesProducerError(ErrorData errorData) {
        // Recorded before stopping so this run's final results carry it; outside a measurement
        // stopMeasurement does nothing and the next start clears the code.
        errorCode = errorData.getCode();
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ERROR, errorData));
        stopMeasurement();
    }

    @Override
    public void onFramesProducerResetCompleted() {
        if (getState() == SessionState.INITIALIZING) {
            setState(SessionState.READY);
        }
    }

    @Override
    public void onLicenseError(ErrorData errorData) {
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ERROR, errorData));
        errorCode = errorData.getCode();
        stopMeasurement();
    }

    @Override
    public void onLicenseResult(LicenseResult license) {
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.LICENSE_INFO, new LicenseInfo(license.getLicenseActivationID(), license.getLicenseOfflineMeasurements())));
        // The configuration's enabled list fills both of the first two arguments; only the third,
        // the external-sensor list, comes from the licence.
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ENABLED_VITAL_SIGNS, new SessionEnabledVitalSigns(configuration.getEnabledVitalSigns(), configuration.getEnabledVitalSigns(), license.getExternalSensorEnabledVitalSigns())));
    }

    @Override
    public void onProcessorVitalSign(VitalSign vitalSign) {
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.VITAL_SIGN, vitalSign));
    }

    @Override
    public void onProcessorFinalResults(VitalSignsResults vitalSignsResults) {
        // READY is set before FINAL_RESULTS is sent, so a listener reacting to the results can
        // call start again at once.
        setState(SessionState.READY);
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.FINAL_RESULTS, new MeasurementResults(vitalSignsResults, errorCode)));
    }

    /** With ignoreMeasurementErrors, MEASUREMENT errors are dropped. */
    @Override
    public void onProcessorError(ErrorData errorData) {
        // Example: with ignoreMeasurementErrors on, a MEASUREMENT error neither records a code nor
        // stops the run, while a SESSION error does both.
        if (configuration.ignoreMeasurementErrors() && errorData.getDomain().equals("MEASUREMENT")) {
            return;
        }
        errorCode = errorData.getCode();
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ERROR, errorData));
        stopMeasurement();
    }

    @Override
    public void onProcessorWarning(WarningData warningData) {
        // Warnings, SNR, PAI and ambience data are only forwarded; SNR, PAI and ambience reach a
        // listener only when SessionMessageDispatcherFactory added its development consumers.
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.WARNING, warningData));
    }

    @Override
    public void onProcessorSNR(SNRData snrData) {
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.SNR_DATA, snrData));
    }

    @Override
    public void onProcessorPAI(PAIData paiData) {
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.PAI_DATA, paiData));
    }

    @Override
    public void onProcessorAmbience(AmbienceData ambienceData) {
        messageDispatcher.onMessage(new SessionMessage(SessionMessageType.AMBIENCE_DATA, ambienceData));
    }
}
