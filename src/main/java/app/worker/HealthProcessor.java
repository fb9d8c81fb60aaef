/*
 * Runs an SDKDriver behind the SDKProcessor interface. The constructor starts processingThread at
 * once; startLicense starts a LicenseWatcher that relays the driver's license messages to the
 * listener, and startMeasuring starts the driver plus a measuring thread. Frame and sensor calls
 * wrap their input in a WorkItem and put it into a one-slot inputQueue, and the frame call then
 * waits on that item's own result queue. The state field, guarded by lock, gates stop, which
 * collects final results from the driver; terminate stops, queues a poison-pill WorkItem, shuts
 * the driver down and joins the three threads.
 */
package app.worker;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.license.LicenseActivationInfo;
import ai.velteren.sdk.api.license.LicenseOfflineMeasurements;
import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;
import ai.velteren.sdk.api.vital_signs.VitalSignsResults;
import ai.velteren.sdk.frames.BitmapImageData;
import ai.velteren.sdk.internal.MeasurementFolder;
import ai.velteren.sdk.license.LicenseMessage;
import ai.velteren.sdk.license.LicenseResult;
import ai.velteren.sdk.license.LicenseTokenData;
import ai.velteren.sdk.ppg_data.AccelerometerData;
import ai.velteren.sdk.ppg_data.GyroscopeData;
import ai.velteren.sdk.ppg_data.PPGData;
import ai.velteren.sdk.processing.CoreMeasurementData;
import ai.velteren.sdk.processing.CoreMeasurementMetadata;
import ai.velteren.sdk.processing.CoreProcessData;
import ai.velteren.sdk.processing.CoreProcessPPGData;
import ai.velteren.sdk.processing.CoreProcessResult;
import ai.velteren.sdk.processing.ResultsTimeThresholds;
import ai.velteren.sdk.processing.SDKDriver;
import ai.velteren.sdk.processing.SDKProcessor;
import ai.velteren.sdk.processing.SDKProcessorListener;
import ai.velteren.sdk.session.EnabledVitalSigns;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class HealthProcessor implements SDKProcessor {
    /**
     * Monitor for every read and write of state, taken in setState and in stop.
     */
    public final Object lock;
    public final SDKDriver driver;
    public final ResultsTimeThresholds thresholds;
    public final LicenseWatcher licenseWatcher;
    public Thread processingThread;
    /**
     * Created with capacity 1, so put blocks the caller while an earlier WorkItem still occupies
     * the slot.
     */
    public final ArrayBlockingQueue inputQueue;
    public Thread measuringThread;
    public EnabledVitalSigns enabledSigns;
    public long startTimeMillis;
    /**
     * Set to 1 by the constructor and 3 by startMeasuring, then to 4 and 2 inside stop; stop does
     * nothing unless it reads 3.
     */
    public int state;
    /**
     * Not guarded by lock. stop and notifyVitalSign copy it to a local before the null check, and
     * terminate sets it to null so later callbacks are skipped.
     */
    public SDKProcessorListener listener;

    /**
     * One unit of input: frame data or sensor data together with the queue that receives its
     * result. The no-argument constructor instead makes a poison pill carrying none of these,
     * which terminate uses.
     */
    public static final class WorkItem {
        public final CoreProcessData coreData;
        public final CoreProcessPPGData ppgData;
        public final BlockingQueue<CoreProcessResult> resultQueue;
        public final boolean poisonPill;

        public WorkItem(CoreProcessData coreData, BlockingQueue resultQueue) {
            this.coreData = coreData;
            this.ppgData = null;
            this.resultQueue = resultQueue;
            this.poisonPill = false;
        }

        public WorkItem(CoreProcessPPGData ppgData, BlockingQueue resultQueue) {
            this.coreData = null;
            this.ppgData = ppgData;
            this.resultQueue = resultQueue;
            this.poisonPill = false;
        }

        public WorkItem() {
            this.coreData = null;
            this.ppgData = null;
            this.resultQueue = null;
            this.poisonPill = true;
        }
    }

    @Override
    public final void startLicense() {
        // Thread.start may run only once, so a second startLicense call throws
        // IllegalThreadStateException.
        this.licenseWatcher.start();
    }

    @Override
    public final void setListener(SDKProcessorListener newListener) {
        this.listener = newListener;
    }

    @Override
    public final void startMeasuring(MeasurementFolder folder, EnabledVitalSigns enabledSigns) {
        // The driver gets the same start time that stop later measures from; each call replaces
        // measuringThread with a fresh thread.
        this.enabledSigns = enabledSigns;
        this.startTimeMillis = System.currentTimeMillis();
        this.driver.start(new CoreMeasurementData(folder, this.startTimeMillis, enabledSigns, new CoreMeasurementMetadata()));
        this.setState(3);
        this.measuringThread = new Thread(new WorkRunnable(this, 0));
        this.measuringThread.start();
    }

    @Override
    public final CoreProcessResult process(BitmapImageData frame) {
        Object it = new CoreProcessData(frame.getCameraBitmap(), frame.getProducerId(), frame.getTimestamp(), frame.getFrameMetadata());
        BlockingQueue resultQueue = (BlockingQueue)(new LinkedBlockingQueue());
        Object queueValue = new HealthProcessor.WorkItem((CoreProcessData)it, resultQueue);

        try {
            this.inputQueue.put(queueValue);
            Object taken = resultQueue.take();
            it = taken;
            CoreProcessResult result = (CoreProcessResult)it;

            return result;
        } catch (InterruptedException ignored) {
            return null;
        }
    }

    @Override
    public final void process(PPGData[] data, String dataType) {
        // Null or empty arrays are ignored. This method never reads the item's result queue, so it
        // returns as soon as the item is accepted; an interrupt drops the batch.
        if(data != null && data.length != 0) {
            Object it = new CoreProcessPPGData(data, dataType);
            BlockingQueue queue = (BlockingQueue)(new LinkedBlockingQueue());
            Object value = new HealthProcessor.WorkItem((CoreProcessPPGData)it, queue);

            try {
                this.inputQueue.put(value);
            } catch (InterruptedException ignored) {
            }

        }
    }

    @Override
    public final void process(GyroscopeData[] data, String dataType) {
        // Same path as the PPG overload: the readings and dataType go into a CoreProcessPPGData
        // and are queued without waiting for a result.
        if(data != null && data.length != 0) {
            Object it = new CoreProcessPPGData(data, dataType);
            BlockingQueue queue = (BlockingQueue)(new LinkedBlockingQueue());
            Object value = new HealthProcessor.WorkItem((CoreProcessPPGData)it, queue);

            try {
                this.inputQueue.put(value);
            } catch (InterruptedException ignored) {
            }

        }
    }

    @Override
    public final void process(AccelerometerData[] data, String dataType) {
        if(data != null && data.length != 0) {
            Object it = new CoreProcessPPGData(data, dataType);
            BlockingQueue queue = (BlockingQueue)(new LinkedBlockingQueue());
            Object value = new HealthProcessor.WorkItem((CoreProcessPPGData)it, queue);

            try {
                this.inputQueue.put(value);
            } catch (InterruptedException ignored) {
            }

        }
    }

    @Override
    public final void stop() {
        int length;
        // Reading under lock makes a state written by another thread through setState visible
        // here.
        synchronized (this.lock) {
            length = this.state;
        }

        if(length != 3) {
            return;
        }
        // Moving to 4 before calling the driver makes any stop issued after this point return at
        // the check above.
        this.setState(4);
        long timeMillis = System.currentTimeMillis();
        try {
            // Whole seconds since startMeasuring, truncated; for example, 12,750 ms gives 12.75f
            // and then 12.
            long elapsedSeconds = (long)(((timeMillis - this.startTimeMillis) / 1000.0f));
            Iterator<Integer> iterator = VitalSignTypes.all().iterator();
            // Only signs that are enabled and whose result threshold has elapsed are requested.
            long enabledMask = 0L;
            while (iterator.hasNext()) {
                int vitalSign = iterator.next().intValue();
                boolean thresholdReached = this.thresholds.getThreshold(vitalSign) <= elapsedSeconds;
                if (this.enabledSigns.isEnabled(vitalSign) && thresholdReached) {
                    // Each sign value is ORed into the mask as bits. With 12 elapsed seconds, a
                    // sign whose threshold is 10 is included and one whose threshold is 15 is not.
                    enabledMask |= (long) vitalSign;
                }
            }
            // Final results reach the listener only if one is set; after terminate has cleared it,
            // they are dropped.
            VitalSignsResults results = this.driver.stop(new EnabledVitalSigns(enabledMask));
            SDKProcessorListener current = this.listener;
            if (current != null) {
                current.onProcessorFinalResults(results);
            }
        } catch (HealthMonitorException e) {
            SDKProcessorListener current = this.listener;
            if (current != null) {
                current.onProcessorError(new ErrorData(e.getDomain(), e.getErrorCode()));
            }
        }
        // Reached after either a result or a HealthMonitorException, so state ends at 2 in both
        // cases.
        this.setState(2);
    }

    @Override
    public final void terminate() {
        // Clearing the listener first means the stop below reports nothing, and the license
        // watcher returns at its next listener check.
        this.listener = (SDKProcessorListener)null;
        this.stop();

        try {
            // The poison pill goes through the same one-slot queue, so this put waits while the
            // slot is still full.
            this.inputQueue.put(new HealthProcessor.WorkItem());
        } catch (InterruptedException ignored) {
        }

        this.driver.terminateCore();

        // An interrupted join becomes a HealthMonitorException with its own code, and the
        // remaining joins and driver.terminate are then skipped.
        try {
            if(this.measuringThread != null) {
                this.measuringThread.join();
            }
        } catch (InterruptedException ignored) {
            throw new HealthMonitorException("INTERNAL", 80003);
        }

        try {
            // If startLicense was never called, the watcher thread never started and join returns
            // at once.
            this.licenseWatcher.join();
        } catch (InterruptedException ignored) {
            throw new HealthMonitorException("INTERNAL", 80004);
        }

        try {
            if(this.processingThread != null) {
                this.processingThread.join();
            }
        } catch (InterruptedException ignored) {
            throw new HealthMonitorException("INTERNAL", 80005);
        }
        this.driver.terminate();


    }

    public final void setState(int newState) {
        synchronized (this.lock) {
            this.state = newState;
        }
    }

    /**
     * The local copy keeps the null check and the call on the same reference, even if listener
     * changes in between.
     */
    public final void notifyVitalSign(VitalSign sign) {
        SDKProcessorListener current = listener;
        if(current != null)
            current.onProcessorVitalSign(sign);
    }

    /**
     * processingThread is started here, before any other method can run, and inputQueue gets its
     * single slot.
     */
    public HealthProcessor(SDKDriver driver, ResultsTimeThresholds thresholds) {
        this.lock = new Object();
        this.driver = driver;
        this.thresholds = thresholds;
        LicenseWatcher watcher = new LicenseWatcher(this);
        this.licenseWatcher = watcher;
        this.inputQueue = new ArrayBlockingQueue(1);
        this.state = 1;
        this.processingThread = new Thread(new EmergencyOkClickListener(this, 0));
        this.processingThread.start();
    }


    /**
     * Holds the processor only through a WeakReference, so this thread does not keep it reachable.
     * It re-reads the reference on each pass and exits once the reference is cleared.
     */
    public static final class LicenseWatcher extends Thread {
        public final WeakReference<HealthProcessor> ownerRef;

        @Override
        public final void run() {
            boolean cont = true;

            while(cont) {
                HealthProcessor owner = (HealthProcessor)this.ownerRef.get();
                if(owner == null) {
                    return;
                }

                // The message is fetched before the listener check, so a message that arrives
                // after the listener is cleared is consumed and the thread returns.
                LicenseMessage message = owner.driver.pollLicenseMessage();
                if(owner.listener == null) {
                    return;
                }

                // Types 0 and 1 report the message's integer value as a license error, 2 and
                // unlisted types are ignored, 3 carries token data, and 4 ends the loop.
                switch(message.getType()) {
                    case 0:
                    case 1:
                        owner.listener.onLicenseError(new ErrorData("LICENSE", (Integer)message.getValue()));
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        LicenseTokenData tokenData = (LicenseTokenData)message.getValue();
                        // Offline measurement details are passed only when the token reports a
                        // nonzero total; otherwise the result gets null for them.
                        LicenseOfflineMeasurements offlineMeasurements = tokenData.getTotalOfflineMeasurements() != 0L ? new LicenseOfflineMeasurements(tokenData.getTotalOfflineMeasurements(), tokenData.getRemainingOfflineMeasurements(), tokenData.getOfflineMeasurementEndTimestamp()) : (LicenseOfflineMeasurements)null;
                        owner.listener.onLicenseResult(new LicenseResult(new LicenseActivationInfo(tokenData.getActivationId()), new EnabledVitalSigns(tokenData.getEnabledVitalSigns()), new EnabledVitalSigns(tokenData.getExternalSensorEnabledVitalSigns()), offlineMeasurements));
                        break;
                    case 4:
                        cont = false;
                }
            }

        }

        public LicenseWatcher(HealthProcessor owner) {
            this.ownerRef = new WeakReference<>(owner);
        }
    }
}
