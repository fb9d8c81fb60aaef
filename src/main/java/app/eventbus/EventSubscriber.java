/*
 * Wraps one subscriber method on one listener object so the bus can invoke it by reflection.
 * Errors thrown by the method surface directly, and other exceptions reach the caller still
 * wrapped. Equality uses the listener's identity plus the method, so the same object registered
 * twice yields equal subscribers. The nested subclass runs each call while holding a lock on the
 * subscriber instance.
 */
package app.eventbus;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;
import com.google.j2objc.annotations.Weak;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public class EventSubscriber {
  /** The event bus this subscriber belongs to. */
  @Weak public EventBus bus;

  /** The object with the subscriber method. */
  @VisibleForTesting public final Object target;
  /** Subscriber method. */
  public final Method method;
  /** Executor of the event bus. */
  public final Executor executor;

  public EventSubscriber(EventBus bus, Object target, Method method) {
    this.bus = bus;
    this.target = Preconditions.checkNotNull(target);
    this.method = method;
    // Lets private methods, or methods of non-public classes, be invoked; doing it once here means
    // each dispatch skips the access check.
    method.setAccessible(true);
      // Copies the bus's executor, which also dereferences bus, so a null bus fails here with
      // NullPointerException.
      this.executor = bus.executor;
  }

  /** Invokes the subscriber method. This method can be overridden to make the invocation
   * synchronized. */
  @VisibleForTesting public void handleEvent(Object event) throws InvocationTargetException {
    try {
      // A null event throws NullPointerException before the method runs.
      method.invoke(target, Preconditions.checkNotNull(event));
    } catch (IllegalArgumentException e) {
      throw new Error("Method rejected target/argument: " + event, e);
    } catch (IllegalAccessException e) {
      throw new Error("Method became inaccessible: " + event, e);
    } catch (InvocationTargetException e) {
      // Errors from the subscriber are rethrown unwrapped; other exceptions stay wrapped so the
      // caller can read the cause and pass it to the bus's exception handler.
      if (e.getCause() instanceof Error) {
        throw (Error) e.getCause();
      }
      throw e;
    }
  }

  @Override
  public final boolean equals(@NullableDecl Object obj) {
    if (obj instanceof EventSubscriber) {
      EventSubscriber that = (EventSubscriber) obj;
      // Identity comparison on the target object.
      return target == that.target && method.equals(that.method);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Uses identityHashCode so the hash stays consistent with the identity comparison on target in
    // equals.
    return (31 + method.hashCode()) * 31 + System.identityHashCode(target);
  }

  @VisibleForTesting
  public static final class SynchronizedSubscriber extends EventSubscriber {

    public SynchronizedSubscriber(EventBus bus, Object target, Method method) {
      super(bus, target, method);
    }

    @Override public final void handleEvent(Object event) throws InvocationTargetException {
      // Holds the subscriber's own monitor, so two threads delivering to the same listener method
      // run one after another.
      synchronized (this) {
        super.handleEvent(event);
      }
    }
  }
}
