/*
 * Delivers one event to one subscriber when run. If the subscriber method throws, the cause goes
 * to the bus's exception handler, together with a context naming the bus, event, listener and
 * method. If that handler itself throws, the failure is only logged. Errors that the subscriber
 * rethrows unwrapped pass out of run.
 */
package app.eventbus;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.SubscriberExceptionContext;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;

public final class SubscriberDispatchTask implements Runnable {
    public final EventSubscriber subscriber;
    public final Object event;

    public SubscriberDispatchTask(EventSubscriber subscriber, Object event) {
        this.subscriber = subscriber;
        this.event = event;
    }

    @Override public final void run() {
        try {
            subscriber.handleEvent(event);
        } catch (InvocationTargetException e) {
            EventBus bus = subscriber.bus;
            Throwable cause = e.getCause();
            EventSubscriber subscriber = this.subscriber;

            SubscriberExceptionContext subscriberExceptionContext = new SubscriberExceptionContext(subscriber.bus, event, subscriber.target, subscriber.method);
            // These checks throw NullPointerException if the subscriber has no bus or the
            // exception carried no cause.
            Objects.requireNonNull(bus);
            Preconditions.checkNotNull(cause);
            Preconditions.checkNotNull(subscriberExceptionContext);
            try {
                bus.exceptionHandler.handleException(cause, subscriberExceptionContext);
            } catch (Throwable t) {
                // Catches every Throwable from the handler so a failing handler cannot escape run;
                // both the handler's exception and the original cause go into the message.
                EventBus.logger.log(Level.SEVERE,
                        String.format(Locale.ROOT, "Exception %s thrown while handling exception: %s", t, cause),
                        t);
            }
        }

    }
}
