/*
 * Turns one deferred call into a Runnable: the constructor stores a target, an argument and an int
 * kind, and run() picks a branch by kind and casts both objects to match. Kind 0 hands device info
 * to every consumer of a PPG data producer. Kind 1 forwards device info taken from a session
 * message, kind 2 adds a provider to a lazily materialized set, and any other kind passes RTC
 * stats to PublisherKit.r.
 */
package app.dispatch;

import ai.velteren.sdk.api.ppg_device_scanner.PPGDeviceInfo;
import ai.velteren.sdk.ppg_data.PPGDataConsumer;
import ai.velteren.sdk.ppg_data.PPGDevicePPGDataProducer;
import ai.velteren.sdk.session.consumers.PPGDeviceInfoPublisher;
import ai.velteren.sdk.session.dispatcher.SessionMessage;

import com.google.firebase.inject.Provider;
import com.opentok.android.PublisherKit;

import components.LazyProviderSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class ProviderTaskRunnable implements Runnable {

    /**
     * Chooses the branch in run(); a target or argument of the wrong type makes run() throw
     * ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ProviderTaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PPGDevicePPGDataProducer producer = (PPGDevicePPGDataProducer) this.target;
                PPGDeviceInfo deviceInfo = (PPGDeviceInfo) this.argument;
                // Consumers are notified while producer.c's monitor is held, so each callback runs
                // under that lock.
                synchronized (producer.c) {
                    Iterator<PPGDataConsumer> it = ((ArrayList<PPGDataConsumer>) producer.b).iterator();
                    while (it.hasNext()) {
                        it.next().onPPGDataProducerDeviceInfo(deviceInfo);
                    }
                }
                return;
            }
            // Reached for every kind except 0, 1 and 2, whatever its place in the switch.
            default: {
                PublisherKit.r((PublisherKit) this.target, (PublisherKit.PublisherRtcStats[]) this.argument);
                return;
            }
            case 2: {
                LazyProviderSet providerSet = (LazyProviderSet) this.target;
                Provider provider = (Provider) this.argument;
                Object item = provider;
                synchronized (providerSet) {
                    // Until the values are materialized the provider itself is kept; afterwards its value is added
                    Set set;
                    if (providerSet.values == null) {
                        set = providerSet.providers;
                    } else {
                        set = providerSet.values;
                        // provider.get() runs while providerSet's lock is held, so other additions
                        // wait for it; if an equal value is already present, Set.add leaves the
                        // set unchanged.
                        item = provider.get();
                    }
                    set.add(item);
                }
                return;
            }
            case 1: {
                PPGDeviceInfoPublisher publisher = (PPGDeviceInfoPublisher) this.target;
                SessionMessage sessionMessage = (SessionMessage) this.argument;
                // The message data must be a PPGDeviceInfo, or the cast fails before the listener
                // is reached.
                publisher.b.onPPGDeviceInfo((PPGDeviceInfo) sessionMessage.getData());
                return;
            }
        }
    }
}
