/*
 * Developer-build variant of FaceSession that, before each measurement, can create a new
 * time-stamped folder under the configured session folder so the processor records into it. It
 * also keeps the torch request as a flag. The session rules themselves are inherited unchanged.
 */
package app.dispatch2;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.frames.CameraFramesProducer;
import ai.velteren.sdk.internal.MeasurementFolder;
import ai.velteren.sdk.processing.SDKProcessor;
import ai.velteren.sdk.session.DeveloperSession;
import ai.velteren.sdk.session.VitalSignsSessionConfiguration;
import ai.velteren.sdk.session.dispatcher.SessionMessageDispatcher;
import ai.velteren.sdk.session.prerequisites.SessionPrerequisite;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera session of developer builds: no time limits, and a recording folder per measurement.
 */
public final class DevelopmentFaceSession extends FaceSession implements DeveloperSession {
    /**
     * Set by startTorch and cleared by stopTorch; these two methods only record the request in
     * this field.
     */
    public boolean torchOn;

    public DevelopmentFaceSession(CameraFramesProducer framesProducer, SDKProcessor sdkProcessor,
                                  SessionMessageDispatcher messageDispatcher, SessionPrerequisite prerequisite,
                                  CameraFramesProducer fingerFramesProducer, VitalSignsSessionConfiguration configuration) {
        super(framesProducer, sdkProcessor, messageDispatcher, prerequisite, fingerFramesProducer, configuration);
    }

    /** Records each measurement in its own time-stamped folder when the configuration asks for one. */
    @Override
    public void start(long measurementDurationInSec) {
        // The folder is made before FaceSession.start checks state and duration, so a start that
        // is then refused can still leave an empty folder behind.
        if (configuration.isRequireMeasurementFolder()) {
            // Stamps have one-second resolution, and mkdirs returns false for a folder that
            // already exists, so two starts within the same second under the same session folder
            // throw 5001.
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            measurementFolder = new MeasurementFolder(configuration.getSessionFolder(), timeStamp);
            if (!new File(measurementFolder.getFullPath()).mkdirs()) {
                throw new HealthMonitorException("RECORDER", 5001);
            }
        }
        super.start(measurementDurationInSec);
    }

    @Override
    public void startTorch() {
        torchOn = true;
    }

    @Override
    public void stopTorch() {
        torchOn = false;
    }
}
