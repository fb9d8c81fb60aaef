/*
 * Builds and registers a camera-based session for the builder's measurement mode, with extra
 * handling for FINGER. After the native-library, single-session and license-format checks, it
 * turns the options into SessionOptions. It then creates the session folder, a camera and image
 * preprocessor sharing one accelerometer orientation source, a frames producer, a core processor
 * fed with that single camera config, the message dispatcher and the battery and power-save
 * prerequisite. A native development-mode flag picks DevelopmentFaceSession or FaceSession, and
 * the session is added to SessionRegistry before returning.
 */
package ai.velteren.sdk.session;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.images.DeviceOrientation;
import ai.velteren.sdk.api.session.Session;
import ai.velteren.sdk.api.session.demographics.SubjectDemographic;
import ai.velteren.sdk.frames.CameraFramesProducer;
import ai.velteren.sdk.frames.FramesProducerFactory;
import ai.velteren.sdk.frames.camera.Camera;
import ai.velteren.sdk.frames.camera.CameraConfig;
import ai.velteren.sdk.frames.camera.CameraFactory;
import ai.velteren.sdk.license.LicenseAuthenticationDataFactory;
import ai.velteren.sdk.logging.SessionFolder;
import ai.velteren.sdk.preprocessing.DeviceOrientationAccelerometerSource;
import ai.velteren.sdk.preprocessing.ImagePreprocessorFactory;
import ai.velteren.sdk.processing.CoreDriverFactory;
import ai.velteren.sdk.processing.CoreProcessorFactory;
import ai.velteren.sdk.processing.SDKProcessor;
import ai.velteren.sdk.session.dispatcher.SessionMessageDispatcher;
import ai.velteren.sdk.session.prerequisites.SessionPrerequisite;
import ai.velteren.sdk.session.prerequisites.SessionPrerequisitesFactory;
import ai.velteren.sdk.utils.OptionalMap;

import app.flow.SessionMessageDispatcherFactory;

import java.util.ArrayList;

import session.SessionOptions;

import app.dispatch2.DevelopmentFaceSession;
import app.dispatch2.FaceSession;
import app.dispatch2.SessionRegistry;

public abstract class SessionFactory {

    public static Session createSession(SessionBuilder sessionBuilder, final DeviceOrientation deviceOrientation, SubjectDemographic subjectDemographic, boolean isDetectionAlwaysOn) {
        // This guard comes first because is_dev_mode, called below, is native and needs the loaded
        // library.
        if (!SessionUtils.nativeLoaded)
            throw new HealthMonitorException("INITIALIZATION", 7006);

        // A second session is refused with 7009 while SessionRegistry reports one not yet
        // terminated.
        if (!SessionRegistry.allSessionsTerminated())
            throw new HealthMonitorException("INITIALIZATION", 7009);

        // verify license
        SessionUtils.validateLicense(sessionBuilder.getLicenseDetails());

        final SessionOptions sessionOptions = new SessionOptions(new OptionalMap(sessionBuilder.getOptions()));

        // make sure measurement folder exists
        SessionFolder sessionFolder = SessionUtils.createSessionFolder(sessionBuilder.getContext(),sessionOptions.getRecordingSubject());
        // FINGER mode changes how the camera is created and decides whether the frames producer is
        // passed to the session a second time.
        boolean fingerMode = sessionBuilder.getMeasurementMode() == MeasurementMode.FINGER;

        // get camera settings from user
        OptionalMap cameraSettings = sessionOptions.getCameraSettings();

        // accelerometer based source of the device's orientation
        DeviceOrientationAccelerometerSource deviceOrientationAccelerometerSource = new DeviceOrientationAccelerometerSource(sessionBuilder.getContext());

        // The camera and the image preprocessor are given the same accelerometer source instance,
        // and the preprocessor also receives the camera's offset. A null orientation becomes
        // PORTRAIT for the camera; FaceSessionBuilder already substitutes PORTRAIT, so this
        // default only matters for other callers.
        Camera camera = CameraFactory.create(sessionBuilder.getContext(), sessionBuilder.getCameraLocation(), fingerMode, deviceOrientationAccelerometerSource, deviceOrientation == null? DeviceOrientation.PORTRAIT : deviceOrientation, sessionBuilder.getMeasurementMode(), cameraSettings);
        CameraFramesProducer cameraFramesProducer = FramesProducerFactory.create(camera, ImagePreprocessorFactory.create(sessionBuilder.getContext(), deviceOrientationAccelerometerSource, deviceOrientation, sessionBuilder.getCameraLocation(), camera.getCameraOffset()));
        CameraConfig cameraConfig = cameraFramesProducer.getCameraConfig();

        // used as an input to the processor
        ArrayList<CameraConfig> cameraConfigs = new ArrayList<>();
        cameraConfigs.add(cameraConfig);

        // The core driver receives exactly one camera config and empty PPG sensor, accelerometer
        // and gyroscope lists. It also gets the license data, folder, operation mode,
        // demographics, the shared SessionUtils.startTime and the builder's strict-guidance flag.
        SDKProcessor sdkProcessor = CoreProcessorFactory.create(
                CoreDriverFactory.create(
                        sessionBuilder.getContext(),
                        LicenseAuthenticationDataFactory.create(sessionBuilder.getContext(), sessionBuilder.getLicenseDetails()),
                        cameraConfigs,
                        new ArrayList<>(), // empty list of PPG sensors
                        new ArrayList<>(),
                        new ArrayList<>(),
                        sessionFolder,
                        sessionOptions.getOperationMode(),
                        subjectDemographic,
                        SessionUtils.startTime,
                        sessionBuilder.isStrictMeasurementGuidance()
                ),
                sessionBuilder.getMeasurementMode());

        // The image listener is set and the PPG device info slot is null. The development listener
        // is read from the options: it is null when absent, and a value of another type throws
        // ClassCastException.
        SessionMessageDispatcher dispatcher =
                SessionMessageDispatcherFactory.create(
                        sessionBuilder.getContext(),
                        sessionBuilder.getMeasurementMode(),
                        sessionBuilder.getSessionInfoListener(),
                        sessionBuilder.getVitalSignsListener(),
                        sessionBuilder.getImageListener(),
                        null,
                        (DevelopmentListener)sessionBuilder.getOptions().get("developmentListener"),
                        sessionOptions,
                        SessionUtils.is_dev_mode()
                );

        final SessionPrerequisite sessionPrerequisite = SessionPrerequisitesFactory.create(sessionBuilder.getContext(), sessionOptions.getMinimumBatteryLevel(), sessionOptions.allowPowerSaveMode());

        Session session;

        // Development mode uses limits 0 and Long.MAX_VALUE, the session folder and the options'
        // error and logging settings. Otherwise the limits are 20 and 180, with no folder, no
        // logging and errors not ignored. In both cases finger mode passes the frames producer a
        // second time, and other modes pass null.
        if (SessionUtils.is_dev_mode()) {
            session = new DevelopmentFaceSession(
                    cameraFramesProducer,
                    sdkProcessor,
                    dispatcher,
                    sessionPrerequisite,
                    fingerMode ? cameraFramesProducer: null,
                    new VitalSignsSessionConfiguration(
                            SessionUtils.enabledVitalSigns(sessionBuilder.getMeasurementMode()),
                            deviceOrientation,
                            isDetectionAlwaysOn,
                            sessionOptions.ignoreMeasurementErrors(),
                            0, // minimum measurement time
                            Long.MAX_VALUE, // maximum measurement time
                            sessionFolder, sessionOptions.isLogging()));
        } else
            session = new FaceSession(
                    cameraFramesProducer,
                    sdkProcessor,
                    dispatcher,
                    sessionPrerequisite,
                    fingerMode ? cameraFramesProducer: null,
                    new VitalSignsSessionConfiguration(
                            SessionUtils.enabledVitalSigns(sessionBuilder.getMeasurementMode()),
                            deviceOrientation,
                            isDetectionAlwaysOn,
                            false,
                            20, // minimum measurement time
                            180, // maximum measurement time
                            null, false));

            // Registration under SessionRegistry.lock makes the session visible to the next
            // build's termination check.
            synchronized (SessionRegistry.lock) {
                SessionRegistry.sessions.add(session);
            }
            return session;
    }
}
