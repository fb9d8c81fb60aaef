/*
 * Runs one of several deferred event deliveries, chosen by opcode, as a Runnable. Camera frames go
 * to every frames consumer under the producer's c lock. Session messages become vital-sign or
 * final-result callbacks on a publisher's listener. Firebase events go to the handler held as a
 * map entry's key. Token deletion does a blocking RPC and then clears the stored entry, and
 * reports the outcome through a TaskCompletionSource. Publisher stats and session stream events go
 * to static helpers. Target and argument must match the opcode, or the casts throw
 * ClassCastException.
 */
package dispatch;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.frames.BitmapImageData;
import ai.velteren.sdk.frames.CameraFramesProducer;
import ai.velteren.sdk.frames.FramesConsumer;
import ai.velteren.sdk.session.MeasurementResults;
import ai.velteren.sdk.session.consumers.VitalSignsPublisher;
import ai.velteren.sdk.session.dispatcher.SessionMessage;
import ai.velteren.sdk.session.dispatcher.SessionMessageType;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.messaging.FirebaseMessaging;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import java.util.ArrayList;
import java.util.Map;

import rpc.RpcClient;
import rpc.SenderIds;

public final class EventDispatchRunnable implements Runnable {

    // Selects which callback run() performs on the target.
    public final int opcode;
    public final Object target;
    public final Object argument;

    public EventDispatchRunnable(Object target, Object argument, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0: {
                CameraFramesProducer framesProducer = (CameraFramesProducer) target;
                BitmapImageData bitmapImageData = (BitmapImageData) argument;

                synchronized (framesProducer.c) {
                    for (FramesConsumer consumer : (ArrayList<FramesConsumer>) framesProducer.d) {
                        consumer.onFramesProducerConsume(bitmapImageData);
                    }
                }

                return;
            }
            case 1: {
                VitalSignsPublisher publisher = (VitalSignsPublisher) target;
                SessionMessage message = (SessionMessage) argument;
                // Message types other than VITAL_SIGN and FINAL_RESULTS fall through and are
                // dropped.
                if (message.getType() == SessionMessageType.VITAL_SIGN) {
                    publisher.a.onVitalSign((VitalSign) message.getData());
                } else if (message.getType() == SessionMessageType.FINAL_RESULTS) {
                    MeasurementResults results = (MeasurementResults) message.getData();
                    // Final results are only forwarded when the measurement finished without error.
                    if (results.getMeasurementError() == null) {
                        publisher.a.onFinalResults(results.getVitalSignsResults());
                    }
                }
                return;
            }
            case 2: {
                // The handler is the entry's key. Only the key is used here.
                Map.Entry entry = (Map.Entry) target;
                Event event = (Event) argument;
                ((EventHandler) entry.getKey()).handle(event);
                return;
            }
            case 3: {
                final FirebaseMessaging messaging = (FirebaseMessaging) target;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) argument;
                String str = FirebaseMessaging.INSTANCE_ID_SCOPE;
                // Tasks.await blocks this thread until the delete RPC (delete=1, scope "*", the
                // app's sender ID) returns. It throws IllegalStateException on the main thread, so
                // this opcode must run on a worker thread.
                try {
                    RpcClient rpcClient = messaging.e;
                    Bundle bundle = new Bundle();
                    bundle.putString("delete", "1");
                    Tasks.await(rpcClient.extractResponse(rpcClient.startRpc(SenderIds.getSenderId(rpcClient.app), "*", bundle)));
                    // The stored entry is removed only after the server call succeeds. Because the
                    // key lookup and the removal happen under the store's lock, a concurrent
                    // writer can't slip in between them. commit() writes synchronously.
                    com.google.firebase.messaging.c_2 store = FirebaseMessaging.c(messaging.d);
                    String firebaseApp = messaging.d();
                    String senderId = SenderIds.getSenderId(messaging.a);
                    synchronized (store) {
                        String key = store.a(firebaseApp, senderId);
                        store.a.edit().remove(key).commit();
                    }
                    taskCompletionSource.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            }
            case 4: {
                PublisherKit.a((PublisherKit) target, (PublisherKit.PublisherVideoStats[]) argument);
                return;
            }
        }

        // Every opcode outside 0 to 4 ends here and is treated as a Session stream event.
        Session.b((Session) target, (Stream) argument);
    }

}
