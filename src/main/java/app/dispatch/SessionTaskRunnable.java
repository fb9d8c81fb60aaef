/*
 * Delivers one queued callback per instance: run() switches on the kind given at construction and
 * casts target and argument for that branch. Kind 0 sends accelerometer samples to every consumer
 * of a PPG data producer. Kind 1 forwards a session state change and kind 2 reports a start to a
 * location callback. Kind 3 deletes a messaging token and completes a task with the outcome, kind
 * 4 passes RTC stats to PublisherKit.h, and any other kind hands a stream to Session.n.
 */
package app.dispatch;

import ai.velteren.sdk.api.session.SessionState;
import ai.velteren.sdk.ppg_data.AccelerometerData;
import ai.velteren.sdk.ppg_data.PPGDataConsumer;
import ai.velteren.sdk.ppg_data.PPGDevicePPGDataProducer;
import ai.velteren.sdk.session.consumers.SessionStatePublisher;
import ai.velteren.sdk.session.dispatcher.SessionMessage;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import messaging.MessagingMetadata;

public final class SessionTaskRunnable implements Runnable {
    /**
     * Picks the branch in run(); target and argument must match that branch's casts.
     */
    public final int kind;
    public final Object target;
    public final Object argument;
    public SessionTaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PPGDevicePPGDataProducer producer = (PPGDevicePPGDataProducer) this.target;
                AccelerometerData[] accelerometerData = (AccelerometerData[]) this.argument;
                // Consumers are called while producer.c's monitor is held, and the same array is
                // given to each of them.
                synchronized (producer.c) {
                    for (PPGDataConsumer consumer : (ArrayList<PPGDataConsumer>) producer.b) {
                        consumer.onPPGDataProducerConsume(accelerometerData);
                    }
                }
                return;
            }
            // Matches every kind outside 0 to 4, despite being listed before them.
            default: {
                Session.n((Session) this.target, (Stream) this.argument);
                return;
            }
            case 4: {
                PublisherKit.h((PublisherKit) this.target, (PublisherKit.PublisherRtcStats[]) this.argument);
                return;
            }
            case 2: {
                LocationManagerCompat.m_2 callbackEntry = (LocationManagerCompat.m_2) this.target;
                Executor executor = (Executor) this.argument;
                // Compared by identity: onStarted fires only if the entry still names the executor
                // this task was given.
                if (callbackEntry.b != executor)
                    return;
                callbackEntry.a.onStarted();
                return;
            }
            case 3: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.argument;
                try {
                    // The sender id comes from firebaseMessaging.a, and the token is deleted for
                    // the "FCM" scope on whichever thread runs this task.
                    firebaseMessaging.b.deleteToken(MessagingMetadata.getSenderId(firebaseMessaging.a), "FCM");
                    taskCompletionSource.setResult(null);
                } catch (Exception e) {
                    // Any exception, including one from reading the sender id, fails the task
                    // instead of escaping to the executor.
                    taskCompletionSource.setException(e);
                }
                return;
            }
            case 1: {
                SessionStatePublisher sessionStatePublisher = (SessionStatePublisher) this.target;
                SessionMessage sessionMessage = (SessionMessage) this.argument;
                // The message data must be a SessionState, or the cast throws before the listener
                // runs.
                sessionStatePublisher.b.onSessionStateChange((SessionState) sessionMessage.getData());
                return;
            }
        }
    }
}
