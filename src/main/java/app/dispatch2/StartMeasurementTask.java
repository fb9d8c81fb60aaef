/*
 * Runs on the thread that AbstractSession.start creates, while the session is STARTING. Holding
 * stopLock, it drops queued PPG batches, clears errorCode, turns producer timestamps on and starts
 * the processor. If that throws, the session returns to READY and the error is dispatched.
 * Otherwise the session becomes PROCESSING, MEASUREMENT_START is sent, and a timeout is posted.
 */
package app.dispatch2;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.session.SessionState;
import ai.velteren.sdk.internal.MeasurementInfo;
import ai.velteren.sdk.session.dispatcher.SessionMessage;
import ai.velteren.sdk.session.dispatcher.SessionMessageType;

import android.os.Handler;

public final class StartMeasurementTask implements Runnable {

	public final AbstractSession session;
	public final long durationSeconds;
	
	public final void run() {
		AbstractSession abstractSession = session;
		long duration = durationSeconds;
		synchronized (abstractSession.stopLock) {
			// Only what code 0, PPG batches, is removed; queued gyroscope and accelerometer
			// batches stay.
			abstractSession.handler.removeMessages(0);
			abstractSession.errorCode = null;
			try {
				abstractSession.ppgDataProducer.setTimestampEnabled(true);
				abstractSession.sdkProcessor.startMeasuring(abstractSession.measurementFolder, abstractSession.configuration.getEnabledVitalSigns());
			} catch (HealthMonitorException exception) {
				abstractSession.setState(SessionState.READY);
				abstractSession.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.ERROR, new ErrorData(exception.getDomain(), exception.getErrorCode())));
				return;
			}
			// Switching to PROCESSING only after startMeasuring succeeds means the forwarding
			// consumer is installed once the processor is measuring.
			abstractSession.setState(SessionState.PROCESSING);
			abstractSession.messageDispatcher.onMessage(new SessionMessage(SessionMessageType.MEASUREMENT_START, new MeasurementInfo(abstractSession.measurementFolder)));
			// The Handler is bound to this thread's looper, and the delay is in milliseconds: a
			// duration of 30 seconds posts SwitchRunnable2 action 0 after 30000 ms.
			abstractSession.timeoutHandler = new Handler();
			abstractSession.timeoutHandler.postDelayed(new SwitchRunnable2(abstractSession, 0), duration * 1000L);
		}
	}
	
	public StartMeasurementTask(AbstractSession session, long durationSeconds) {
		this.session = session;
		this.durationSeconds = durationSeconds;
	}
}
