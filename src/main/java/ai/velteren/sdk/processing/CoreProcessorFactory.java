/*
 * Wraps an SDKDriver as a session's SDKProcessor. Licence polling, measurement start, frames,
 * device samples, stop and shutdown are all forwarded to that one driver. A background thread
 * turns the driver's licence messages into listener callbacks until it sees type 4 or finds no
 * listener. Driver failures while processing frames and samples are caught and reported as
 * processor errors; a failure in startMeasuring is not. The expected order is setListener and
 * startLicense, then startMeasuring, the process calls, stop, and finally terminate.
 */
package ai.velteren.sdk.processing;

import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.license.LicenseActivationInfo;
import ai.velteren.sdk.api.license.LicenseOfflineMeasurements;
import ai.velteren.sdk.api.vital_signs.VitalSignsResults;
import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.frames.BitmapImageData;
import ai.velteren.sdk.internal.MeasurementFolder;
import ai.velteren.sdk.license.LicenseMessage;
import ai.velteren.sdk.license.LicenseResult;
import ai.velteren.sdk.license.LicenseTokenData;
import ai.velteren.sdk.ppg_data.AccelerometerData;
import ai.velteren.sdk.ppg_data.GyroscopeData;
import ai.velteren.sdk.ppg_data.PPGData;
import ai.velteren.sdk.session.EnabledVitalSigns;
import ai.velteren.sdk.session.MeasurementMode;

/**
 * Builds the processor that runs a session's core. The full processor (app.worker.HealthProcessor)
 * is not in the build (its measuring thread, app.worker.WorkRunnable, cannot compile); this one runs
 * the licence check for real and hands every later step to the driver, which refuses it while the
 * licence is not active.
 */
public abstract class CoreProcessorFactory {

    /**
     * The measurement mode only selects the time thresholds; the driver is used as given and
     * shared by every call of the processor.
     */
    public static SDKProcessor create(SDKDriver driver, MeasurementMode measurementMode) {
        return new LicensedProcessor(driver, new ResultsTimeThresholds(measurementMode));
    }

    /** Processor whose licence watcher reports the licence client's answers to the session. */
    public static final class LicensedProcessor implements SDKProcessor {
        public final SDKDriver driver;
        public final ResultsTimeThresholds thresholds;
        /**
         * Volatile because the licence thread reads it while other threads set or clear it; each
         * reader copies it to a local first, so a null written in between cannot cause a null
         * call.
         */
        public volatile SDKProcessorListener listener;
        /**
         * Empty (mask 0) until startMeasuring replaces it; stop passes whatever is held here to
         * driver.stop.
         */
        public EnabledVitalSigns enabledVitalSigns = new EnabledVitalSigns();
        public Thread licenseThread;
        /**
         * Set only after driver.start returns, so a start the driver refuses leaves it false and a
         * later stop does nothing.
         */
        public boolean measuring;

        public LicensedProcessor(SDKDriver driver, ResultsTimeThresholds thresholds) {
            this.driver = driver;
            this.thresholds = thresholds;
        }

        /** Polls the licence client until it ends (type 4): errors and tokens go to the listener. */
        @Override
        public void startLicense() {
            licenseThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each poll blocks until the driver has a message, so this loop spins only as
                    // fast as messages arrive. A null listener ends the thread on the next
                    // message, so setListener must be called before startLicense or the first
                    // answer is lost.
                    while (true) {
                        LicenseMessage message = driver.pollLicenseMessage();
                        SDKProcessorListener current = listener;
                        if (current == null || message.getType() == 4) {
                            return;
                        }
                        // Types 0 and 1 carry an Integer code; for example, a type 1 with 1001
                        // becomes onLicenseError("LICENSE", 1001), and the type 4 queued after it
                        // ends the loop. Any other type besides 3 is skipped.
                        if (message.getType() == 0 || message.getType() == 1) {
                            current.onLicenseError(new ErrorData("LICENSE", (Integer) message.getValue()));
                        } else if (message.getType() == 3) {
                            LicenseTokenData token = (LicenseTokenData) message.getValue();
                            // A total of 0 means no offline allowance, so the result carries null
                            // instead of an offline-measurements object.
                            LicenseOfflineMeasurements offline = token.getTotalOfflineMeasurements() != 0L
                                    ? new LicenseOfflineMeasurements(token.getTotalOfflineMeasurements(), token.getRemainingOfflineMeasurements(), token.getOfflineMeasurementEndTimestamp())
                                    : null;
                            current.onLicenseResult(new LicenseResult(new LicenseActivationInfo(token.getActivationId()),
                                    new EnabledVitalSigns(token.getEnabledVitalSigns()), new EnabledVitalSigns(token.getExternalSensorEnabledVitalSigns()), offline));
                        }
                    }
                }
            }, "license_watcher");
            licenseThread.start();
        }

        @Override
        public void setListener(SDKProcessorListener listener) {
            this.listener = listener;
        }

        /**
         * driver.start may throw HealthMonitorException; it is not caught here, so it reaches the
         * caller and measuring stays false.
         */
        @Override
        public void startMeasuring(MeasurementFolder folder, EnabledVitalSigns enabledVitalSigns) {
            this.enabledVitalSigns = enabledVitalSigns;
            driver.start(new CoreMeasurementData(folder, System.currentTimeMillis(), enabledVitalSigns, new CoreMeasurementMetadata()));
            measuring = true;
        }

        @Override
        public CoreProcessResult process(BitmapImageData frame) {
            try {
                // A driver failure is reported through reportError and yields null, so callers
                // must accept a null result for any frame.
                return driver.process(new CoreProcessData(frame.getCameraBitmap(), frame.getProducerId(), frame.getTimestamp(), frame.getFrameMetadata()));
            } catch (HealthMonitorException e) {
                reportError(e);
                return null;
            }
        }

        @Override
        public void process(PPGData[] data, String sensorId) {
            processSamples(data, sensorId);
        }

        @Override
        public void process(GyroscopeData[] data, String sensorId) {
            processSamples(data, sensorId);
        }

        @Override
        public void process(AccelerometerData[] data, String sensorId) {
            processSamples(data, sensorId);
        }

        public void processSamples(Object[] data, String sensorId) {
            // Null or empty batches return before reaching the driver, so they never produce an
            // error report.
            if (data == null || data.length == 0) {
                return;
            }
            try {
                driver.process(new CoreProcessPPGData(data, sensorId));
            } catch (HealthMonitorException e) {
                reportError(e);
            }
        }

        /** Ends a running measurement and reports its results. */
        @Override
        public void stop() {
            if (!measuring) {
                return;
            }
            // Cleared before calling the driver so that a repeated stop, or a terminate after
            // stop, does not stop the driver twice.
            measuring = false;
            VitalSignsResults results = driver.stop(enabledVitalSigns);
            SDKProcessorListener current = listener;
            if (current != null) {
                current.onProcessorFinalResults(results);
            }
        }

        @Override
        public void terminate() {
            // Clearing the listener first means stop's final results and any remaining licence
            // messages are not delivered.
            listener = null;
            stop();
            // terminateCore queues a type 4 message, which wakes a licence thread blocked in the
            // driver's take; without it the join below could wait forever.
            driver.terminateCore();
            try {
                if (licenseThread != null) {
                    licenseThread.join();
                }
            } catch (InterruptedException e) {
                // An interrupt while joining surfaces as INTERNAL 80004, and driver.terminate
                // below is then skipped.
                throw new HealthMonitorException("INTERNAL", 80004);
            }
            driver.terminate();
        }

        /**
         * Keeps the exception's domain and code unchanged in the ErrorData; nothing is reported
         * when no listener is set.
         */
        public void reportError(HealthMonitorException e) {
            SDKProcessorListener current = listener;
            if (current != null) {
                current.onProcessorError(new ErrorData(e.getDomain(), e.getErrorCode()));
            }
        }
    }
}
