/*
 * Runs one sensor measurement session. Sample batches from the producer are queued as Messages
 * onto a private handler thread. They reach the processor only while the state is PROCESSING,
 * because setState swaps the handler's consumer between a forwarding one and a discarding one.
 * Processor, license and producer callbacks become SessionMessages for the dispatcher, and error
 * callbacks record errorCode before calling stopMeasurement. States run INITIALIZING, READY,
 * STARTING, PROCESSING, STOPPING and back to READY on final results, or TERMINATING then
 * TERMINATED. stateLock guards state, and stopLock keeps the start task and stopMeasurement from
 * interleaving.
 */
package app.dispatch2;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.SessionEnabledVitalSigns;
import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.alerts.WarningData;
import ai.velteren.sdk.api.license.LicenseInfo;
import ai.velteren.sdk.api.ppg_device_scanner.PPGDeviceInfo;
import ai.velteren.sdk.api.session.SessionState;
import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignsResults;
import ai.velteren.sdk.internal.MeasurementFolder;
import ai.velteren.sdk.license.LicenseResult;
import ai.velteren.sdk.ppg_data.AccelerometerData;
import ai.velteren.sdk.ppg_data.GyroscopeData;
import ai.velteren.sdk.ppg_data.PPGData;
import ai.velteren.sdk.ppg_data.PPGDataConsumer;
import ai.velteren.sdk.ppg_data.PPGDataProducer;
import ai.velteren.sdk.processing.AmbienceData;
import ai.velteren.sdk.processing.PAIData;
import ai.velteren.sdk.processing.SDKProcessor;
import ai.velteren.sdk.processing.SDKProcessorListener;
import ai.velteren.sdk.processing.SNRData;
import ai.velteren.sdk.session.EnabledVitalSigns;
import ai.velteren.sdk.session.MeasurementResults;
import ai.velteren.sdk.session.VitalSignsPPGDeviceSessionConfiguration;
import ai.velteren.sdk.session.dispatcher.SessionMessage;
import ai.velteren.sdk.session.dispatcher.SessionMessageDispatcher;
import ai.velteren.sdk.session.dispatcher.SessionMessageType;
import ai.velteren.sdk.session.prerequisites.SessionPrerequisite;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class AbstractSession implements PPGDataConsumer, SDKProcessorListener {

	/**
	 * Receives each queued batch together with the ID of the sensor config that produced it.
	 */
	public interface SampleConsumer {
		void process(AccelerometerData[] data, String id);
		void process(GyroscopeData[] data, String id);
		void process(PPGData[] data, String id);
	}

	/**
	 * Discards batches; setState installs it for every state other than PROCESSING, so samples
	 * that arrive outside a measurement are dropped.
	 */
	public final class NoOpConsumer implements SampleConsumer {
		@Override
		public void process(AccelerometerData[] data, String id) {
		}

		@Override
		public void process(GyroscopeData[] data, String id) {
		}

		@Override
		public void process(PPGData[] data, String id) {
		}
	}

	/**
	 * Inner class, so each call goes to whatever the session's sdkProcessor field holds at that
	 * moment.
	 */
	public final class ForwardingConsumer implements SampleConsumer {
		@Override
		public void process(AccelerometerData[] data, String id) {
			sdkProcessor.process(data, id);
		}

		@Override
		public void process(GyroscopeData[] data, String id) {
			sdkProcessor.process(data, id);
		}

		@Override
		public void process(PPGData[] data, String id) {
			sdkProcessor.process(data, id);
		}
	}

	/**
	 * Holds the session only weakly, so messages still waiting in the queue do not keep the
	 * session reachable.
	 */
	public static final class ProcessingHandler extends Handler {

		public final WeakReference<AbstractSession> sessionRef;
		/**
		 * Written only by setState. It stays null until the first state change after the handler
		 * exists, usually READY, so batches delivered before then are dropped.
		 */
		public SampleConsumer consumer;

		public ProcessingHandler(AbstractSession session, Looper looper) {
			super(looper);
			sessionRef = new WeakReference<>(session);
		}

		@Override
		public final void handleMessage(Message message) {
			AbstractSession session = sessionRef.get();
			if ((session != null) && (consumer != null)) {
				String id;
				// The what codes match the ones set in the onPPGDataProducerConsume overloads: 0
				// PPG, 1 gyroscope, 2 accelerometer; any other code is ignored.
				switch (message.what) {

				case 0: // PPG samples
					// The ID is read from the producer's config when the message is handled, not
					// when it was queued.
					id = session.ppgDataProducer.getPPGSensorConfig().getID();
					consumer.process((PPGData[]) message.obj, id);
					break;

				case 1: // gyroscope samples
					id = session.ppgDataProducer.getGyroscopeConfig().getID();
					consumer.process((GyroscopeData[]) message.obj, id);
					break;

				case 2: // accelerometer samples
					id = session.ppgDataProducer.getAccelerometerConfig().getID();
					consumer.process((AccelerometerData[]) message.obj, id);
					break;
				}
			}

		}
	}

	public final SessionMessageDispatcher messageDispatcher;
	public final SessionPrerequisite prerequisite;
	public final VitalSignsPPGDeviceSessionConfiguration configuration;
	public final ForwardingConsumer consumerAdapter = new ForwardingConsumer();
	public final NoOpConsumer noOpConsumer = new NoOpConsumer();
	/**
	 * Guards state and the consumer swap in setState.
	 */
	public final Object stateLock = new Object();
	/**
	 * Held by StartMeasurementTask.run and stopMeasurement, so a stop cannot run halfway through
	 * starting.
	 */
	public final Object stopLock = new Object();
	public PPGDataProducer ppgDataProducer;
	public SDKProcessor sdkProcessor;
	public SessionState state;
	public HandlerThread handlerThread;
	public ProcessingHandler handler;
	/**
	 * Passed to the processor by StartMeasurementTask; it stays null unless a subclass sets it.
	 */
	public MeasurementFolder measurementFolder;
	public Handler timeoutHandler;
	/**
	 * Last error code seen; StartMeasurementTask clears it, and onProcessorFinalResults reports
	 * it, still null if no error occurred.
	 */
	public Integer errorCode;

	public AbstractSession(
			PPGDataProducer ppgDataProducer,
			SDKProcessor sdkProcessor,
			SessionMessageDispatcher messageDispatcher,
			SessionPrerequisite prerequisite,
			VitalSignsPPGDeviceSessionConfiguration configuration) {
		this.ppgDataProducer = ppgDataProducer;
		this.sdkProcessor = sdkProcessor;
		this.messageDispatcher = messageDispatcher;
		this.prerequisite = prerequisite;
		this.configuration = configuration;

		// state is null here, so this always dispatches INITIALIZING. The handler does not exist
		// yet, so no consumer is assigned.
		this.setState(SessionState.INITIALIZING);

		this.handlerThread = new HandlerThread("PPGDataProcessingThread");
		this.handlerThread.start();

		// getLooper on a started HandlerThread waits until its looper is ready, so the handler is
		// bound to the processing thread.
		this.handler = new ProcessingHandler(this, this.handlerThread.getLooper());
		// Listeners are registered before the producer and the license check start, so their first
		// callbacks reach this session.
		this.ppgDataProducer.addConsumer(this);
		this.sdkProcessor.setListener(this);

		this.ppgDataProducer.start();
		this.sdkProcessor.startLicense();
	}

	public final void setState(SessionState newState) {
		synchronized (this.stateLock) {
			// Setting the same state again does nothing: the consumer is left as is and no message
			// is sent.
			if (newState != this.state) {
				ProcessingHandler currentHandler = this.handler;
				if (currentHandler != null) {
					currentHandler.consumer = newState == SessionState.PROCESSING ? this.consumerAdapter : this.noOpConsumer;
				}

				this.state = newState;
				// Dispatched while stateLock is held, so listeners receive transitions in the
				// order they were applied.
				this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.SESSION_STATE, newState));
			}
		}
	}

	public SessionState getState() {
		synchronized (this.stateLock) {
			return this.state;
		}
	}

	/**
	 * Requires READY and a duration inside the configured range. For example, with a minimum of 20
	 * and a maximum of 60, a duration of 10 or 61 throws an INITIALIZATION error. The prerequisite
	 * check may also throw, before the state changes.
	 */
	public void start(long duration) {
		if (this.getState() != SessionState.READY) {
			throw new HealthMonitorException("SESSION", 6004);
		} else if ((duration < this.configuration.getMinimumMeasurementTime()) || (duration > this.configuration.getMaximumMeasurementTime())) {
			throw new HealthMonitorException("INITIALIZATION", 7002);
		} else {
			this.prerequisite.verifyCanProcess();
			this.setState(SessionState.STARTING);

			// StartMeasurementTask runs on a new thread, so this call returns while the session is
			// still STARTING.
			HandlerThread thread = new HandlerThread("start_thread");
			thread.start();
			Handler handler = new Handler(thread.getLooper());
			handler.post(new StartMeasurementTask(this, duration));
		}
	}

	/**
	 * Allowed only in STARTING or PROCESSING; the actual stop runs on a new thread through
	 * SwitchRunnable action 0, which calls stopMeasurement.
	 */
	public void stop() {
		SessionState innerState = this.getState();
		switch(innerState) {
			case STARTING:
			case PROCESSING:
				HandlerThread thread = new HandlerThread("stop_thread");
				thread.start();
				Handler handler = new Handler(thread.getLooper());
				handler.post(new SwitchRunnable(this, 0));
				break;
			default:
				throw new HealthMonitorException("SESSION", 6005);
		}
	}

	public void terminate() {
		// A second call during or after teardown does nothing.
		if ((this.getState() != SessionState.TERMINATED) && (this.getState() != SessionState.TERMINATING)) {
			this.setState(SessionState.TERMINATING);
			// The session is detached from the producer first, so no new batches are queued while
			// the rest is torn down.
			if (this.ppgDataProducer != null) {
				this.ppgDataProducer.removeConsumer(this);
				this.ppgDataProducer.stop();
			}

			if (this.sdkProcessor != null) {
				this.sdkProcessor.terminate();
			}

			if (this.handler != null) {
				// Drops batches still waiting in the queue before the thread is quit.
				this.handler.removeCallbacksAndMessages(null);
				this.handler = null;
			}

			if (this.handlerThread != null) {
				this.handlerThread.quit();
				this.handlerThread = null;
			}

			this.sdkProcessor = null;
			this.ppgDataProducer = null;
			if (this.timeoutHandler != null) {
				this.timeoutHandler.removeCallbacksAndMessages(null);
			}

			this.timeoutHandler = null;
			this.setState(SessionState.TERMINATED);
		}
	}

	/**
	 * Reports a PPG_DEVICE error and terminates only if teardown has not already begun, so a
	 * disconnect caused by terminate itself is silent.
	 */
	public final void onPPGDataProducerDisconnected() {
		if ((this.getState() != SessionState.TERMINATING) && (this.getState() != SessionState.TERMINATED)) {
			this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ERROR, new ErrorData("PPG_DEVICE", 8007)));
			this.terminate();
		}
	}

	public final void onPPGDataProducerError(ErrorData errorData) {
		// The code is kept for the final results; stopMeasurement does nothing unless a
		// measurement is starting or running.
		this.errorCode = errorData.getCode();
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ERROR, errorData));
		this.stopMeasurement();
	}

	public final void onProcessorAmbience(AmbienceData ambienceData) {
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.AMBIENCE_DATA, ambienceData));
	}

	public final void onProcessorWarning(WarningData warningData) {
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.WARNING, warningData));
	}

	public final void onProcessorError(ErrorData errorData) {
		// When the configuration ignores measurement errors, errors in the MEASUREMENT domain are
		// dropped without being reported; errors in any other domain still stop the measurement.
		if (this.configuration.ignoreMeasurementErrors() && errorData.getDomain().equals("MEASUREMENT")) {
			// intentional no-op
		} else {
			this.errorCode = errorData.getCode();
			this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ERROR, errorData));
			this.stopMeasurement();
		}
	}

	public final void onProcessorPAI(PAIData paiData) {
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.PAI_DATA, paiData));
	}

	public final void onProcessorFinalResults(VitalSignsResults vitalSignsResults) {
		// READY is set before FINAL_RESULTS is dispatched, so a listener can call start as soon as
		// it receives the results.
		this.setState(SessionState.READY);
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.FINAL_RESULTS, new MeasurementResults(vitalSignsResults, this.errorCode)));
	}

	public final void onProcessorVitalSign(VitalSign vitalSign) {
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.VITAL_SIGN, vitalSign));
	}

	public final void onProcessorSNR(SNRData snrData) {
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.SNR_DATA, snrData));
	}

	public final void onPPGDataProducerReady() {
		this.setState(SessionState.READY);
	}

	/**
	 * Unlike a disconnect, a connection failure terminates without dispatching an error.
	 */
	public final void onPPGDataProducerConnectionFailure() {
		this.terminate();
	}

	public final void onLicenseError(ErrorData errorData) {
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ERROR, errorData));
		this.errorCode = errorData.getCode();
		this.stopMeasurement();
	}

	public final void onLicenseResult(LicenseResult license) {
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.LICENSE_INFO, new LicenseInfo(license.getLicenseActivationID(), license.getLicenseOfflineMeasurements())));
		EnabledVitalSigns enabledVitalSignsResult = license.getExternalSensorEnabledVitalSigns();
		// The configuration's enabled vital signs are passed as both of the first two arguments,
		// alongside the license's set for external sensors.
		final SessionEnabledVitalSigns result = new SessionEnabledVitalSigns(this.configuration.getEnabledVitalSigns(), this.configuration.getEnabledVitalSigns(), enabledVitalSignsResult);
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ENABLED_VITAL_SIGNS, result));
	}

	public final void onPPGDataProducerBatteryLevel(Integer batteryLevel) {
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.PPG_DEVICE_BATTERY, batteryLevel));
	}

	public final void onPPGDataProducerDeviceInfo(PPGDeviceInfo deviceInfo) {
		this.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.PPG_DEVICE_INFO, deviceInfo));
	}

	/**
	 * The handler field is read once into a local, because terminate may null the field at the
	 * same time; after terminate the batch is not sent.
	 */
	public final void onPPGDataProducerConsume(PPGData[] ppgData) {
		Message message = new Message();
		message.what = 0;
		message.obj = ppgData;
		Handler currentHandler = this.handler;
		if (currentHandler != null) {
			currentHandler.sendMessage(message);
		}
	}

	public final void onPPGDataProducerConsume(AccelerometerData[] accelerometerData) {
		Message message = new Message();
		message.what = 2;
		message.obj = accelerometerData;
		Handler currentHandler = this.handler;
		if (currentHandler != null) {
			currentHandler.sendMessage(message);
		}
	}

	public final void onPPGDataProducerConsume(GyroscopeData[] gyroscopeData) {
		Message message = new Message();
		message.what = 1;
		message.obj = gyroscopeData;
		Handler currentHandler = this.handler;
		if (currentHandler != null) {
			currentHandler.sendMessage(message);
		}
	}

	public final void stopMeasurement() {
		// Timeout, stop and error callbacks may all reach this method. Only the first call while
		// STARTING or PROCESSING acts, because the state becomes STOPPING. READY comes back later
		// through onProcessorFinalResults.
		synchronized (this.stopLock) {
			SessionState innerState = this.getState();
			if (innerState == SessionState.STARTING || innerState == SessionState.PROCESSING) {
				Handler currentTimeoutHandler = this.timeoutHandler;
				if (currentTimeoutHandler != null) {
					// Cancels the pending duration timeout so it cannot fire once the measurement
					// has stopped.
					currentTimeoutHandler.removeCallbacksAndMessages(null);
				}
				this.timeoutHandler = null;
				this.setState(SessionState.STOPPING);
				sdkProcessor.stop();
				ppgDataProducer.setTimestampEnabled(false);
			}
		}
	}

}
