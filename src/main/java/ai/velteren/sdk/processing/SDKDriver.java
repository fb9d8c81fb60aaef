package ai.velteren.sdk.processing;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.session.demographics.SubjectDemographic;
import ai.velteren.sdk.api.vital_signs.VitalSignsResults;
import ai.velteren.sdk.frames.camera.CameraConfig;
import ai.velteren.sdk.license.LicenseAuthenticationDataFactory;
import ai.velteren.sdk.license.LicenseMessage;
import ai.velteren.sdk.logging.SessionFolder;
import ai.velteren.sdk.ppg_data.AccelerometerConfig;
import ai.velteren.sdk.ppg_data.GyroscopeConfig;
import ai.velteren.sdk.ppg_data.ppg_device.PPGSensorConfig;
import ai.velteren.sdk.session.EnabledVitalSigns;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Driver of the measuring core. The core itself is native and licensed; this driver keeps its
 * contract (licence messages, start, process, stop, terminate) and its licence check, which always
 * fails because the licence server is a stand-in that refuses every activation.
 */
public final class SDKDriver {
    /** LICENSE error: the licence server refused to activate the licence. */
    public static final int LICENSE_ACTIVATION_REFUSED = 1001;

    public final LicenseAuthenticationDataFactory.AuthenticationData licenseData;
    public final ArrayList<CameraConfig> cameraConfigs;
    public final ArrayList<PPGSensorConfig> ppgSensorConfigs;
    public final ArrayList<AccelerometerConfig> accelerometerConfigs;
    public final ArrayList<GyroscopeConfig> gyroscopeConfigs;
    public final SessionFolder sessionFolder;
    public final int operationMode;
    public final SubjectDemographic subjectDemographic;
    public final long startTime;
    public final boolean strictMeasurementGuidance;
    public final BlockingQueue<LicenseMessage> licenseMessages = new LinkedBlockingQueue<>();
    public final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
    public boolean licenseRequested;
    public boolean licensed;

    /** A message of the core while measuring: its type and value (see WorkRunnable). */
    public static final class Message {
        public final int type;
        public final Object value;

        public Message(int type, Object value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }
    }

    public SDKDriver(LicenseAuthenticationDataFactory.AuthenticationData licenseData, ArrayList<CameraConfig> cameraConfigs,
                     ArrayList<PPGSensorConfig> ppgSensorConfigs, ArrayList<AccelerometerConfig> accelerometerConfigs,
                     ArrayList<GyroscopeConfig> gyroscopeConfigs, SessionFolder sessionFolder, int operationMode,
                     SubjectDemographic subjectDemographic, long startTime, boolean strictMeasurementGuidance) {
        this.licenseData = licenseData;
        this.cameraConfigs = cameraConfigs;
        this.ppgSensorConfigs = ppgSensorConfigs;
        this.accelerometerConfigs = accelerometerConfigs;
        this.gyroscopeConfigs = gyroscopeConfigs;
        this.sessionFolder = sessionFolder;
        this.operationMode = operationMode;
        this.subjectDemographic = subjectDemographic;
        this.startTime = startTime;
        this.strictMeasurementGuidance = strictMeasurementGuidance;
    }

    /**
     * The licence client of the core. The first call asks the licence server to activate the
     * licence; later calls hand out the answers and finally type 4 (end). The licence server here is
     * a stand-in that refuses every activation, so the answer is always a LICENSE error (type 1)
     * and nothing behind the check runs.
     */
    public LicenseMessage pollLicenseMessage() {
        synchronized (this) {
            if (!licenseRequested) {
                licenseRequested = true;
                licenseMessages.add(new LicenseMessage(1, requestActivation()));
                licenseMessages.add(new LicenseMessage(4, null));
            }
        }
        try {
            return licenseMessages.take();
        } catch (InterruptedException e) {
            return new LicenseMessage(4, null);
        }
    }

    /** Stand-in for the licence server: every activation request is refused. */
    public int requestActivation() {
        licensed = false;
        return LICENSE_ACTIVATION_REFUSED;
    }

    /** Starts measuring; refused while the licence is not active. */
    public void start(CoreMeasurementData measurementData) {
        if (!licensed) {
            throw new HealthMonitorException("LICENSE", LICENSE_ACTIVATION_REFUSED);
        }
    }

    /** Ends measuring and returns the results of the requested vital signs (none without a licence). */
    public VitalSignsResults stop(EnabledVitalSigns enabledVitalSigns) {
        messages.add(new Message(3, null));
        return new VitalSignsResults();
    }

    public CoreProcessResult process(CoreProcessData data) {
        if (!licensed) {
            throw new HealthMonitorException("LICENSE", LICENSE_ACTIVATION_REFUSED);
        }
        return new CoreProcessResult(null);
    }

    public void process(CoreProcessPPGData data) {
        if (!licensed) {
            throw new HealthMonitorException("LICENSE", LICENSE_ACTIVATION_REFUSED);
        }
    }

    /** The next message of the core while measuring, or null when there is none yet. */
    public Message pollMessage() {
        try {
            return messages.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** Ends the licence loop and the measuring loop. */
    public void terminateCore() {
        licenseMessages.add(new LicenseMessage(4, null));
        messages.add(new Message(3, null));
    }

    public void terminate() {
        licenseMessages.clear();
        messages.clear();
    }
}
