/*
 * Packs a target, an argument and an int kind into one Runnable, so a single class can carry
 * several unrelated callbacks to whatever executor runs it. run() switches on kind and casts
 * target and argument to the types that branch expects. Kind 0 sends an error to every consumer
 * registered with a PPG data producer. Kind 1 forwards a battery level, kind 2 a location update,
 * and kind 3 makes a one-time provider hand-off. Any other kind reports an error through
 * PublisherKit.t.
 */
package app.dispatch;

import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.ppg_data.PPGDataConsumer;
import ai.velteren.sdk.ppg_data.PPGDevicePPGDataProducer;
import ai.velteren.sdk.session.consumers.PPGDeviceInfoPublisher;
import ai.velteren.sdk.session.dispatcher.SessionMessage;

import android.location.Location;

import androidx.core.location.LocationManagerCompat;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.opentok.android.OpentokError;
import com.opentok.android.PublisherKit;

import components.DeferredProvider;
import components.Providers;

import java.util.ArrayList;
import java.util.Iterator;

public final class ProducerTaskRunnable implements Runnable {

    /**
     * Selects the branch in run(); target and argument must have the types that branch casts to,
     * or run() throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ProducerTaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PPGDevicePPGDataProducer producer = (PPGDevicePPGDataProducer) this.target;
                ErrorData errorData = (ErrorData) this.argument;
                // The list in producer.b is walked while producer.c's monitor is held, so every
                // consumer callback runs under that lock.
                synchronized (producer.c) {
                    Iterator<PPGDataConsumer> it = ((ArrayList<PPGDataConsumer>) producer.b).iterator();
                    while (it.hasNext()) {
                        it.next().onPPGDataProducerError(errorData);
                    }
                }
                return;
            }
            // The default label matches any kind other than 0 to 3, even though it is written
            // before those cases.
            default: {
                PublisherKit.t((PublisherKit) this.target, (OpentokError) this.argument);
                return;
            }
            case 3: {
                DeferredProvider deferredProvider = (DeferredProvider) this.target;
                Provider provider = (Provider) this.argument;
                // Checked before locking; a second provide fails here, and the handler and
                // delegate are left as they were.
                if (deferredProvider.delegate != Providers.EMPTY)
                    throw new IllegalStateException("provide() can be called only once.");
                Deferred.DeferredHandler deferredHandler;
                // The handler is taken and cleared and the delegate set in one locked step, so no
                // other code that locks this object sees a half-finished hand-off.
                synchronized (deferredProvider) {
                    deferredHandler = deferredProvider.handler;
                    deferredProvider.handler = null;
                    deferredProvider.delegate = provider;
                }
                // Called after the lock is released, so the handler runs without holding
                // deferredProvider's monitor.
                deferredHandler.handle(provider);
                return;
            }
            case 2: {
                LocationManagerCompat.l_2 locationEntry = (LocationManagerCompat.l_2) this.target;
                Location location = (Location) this.argument;
                LocationManagerCompat.k_2 listenerHolder = locationEntry.a;
                // If the entry no longer holds a listener, the location is dropped.
                if (listenerHolder == null)
                    return;
                listenerHolder.b.onLocationChanged(location);
                return;
            }
            case 1: {
                PPGDeviceInfoPublisher publisher = (PPGDeviceInfoPublisher) this.target;
                SessionMessage sessionMessage = (SessionMessage) this.argument;
                // The message data must be an Integer, or the cast throws before the listener is
                // called.
                publisher.b.onPPGDeviceBatteryLevel((Integer) sessionMessage.getData());
                return;
            }
        }
    }
}
