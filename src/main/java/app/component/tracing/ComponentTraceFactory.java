/*
 * Runs component creation inside a named trace: the trace is pushed on FirebaseTrace, the wrapped
 * component's own factory builds the instance from the container, and the trace is popped
 * afterward.
 */
package app.component.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.tracing.FirebaseTrace;

/** Component factory that runs the wrapped inner factory inside a named Firebase trace. */
public final class ComponentTraceFactory implements ComponentFactory {
  public final String traceName;
  /**
   * The wrapped component whose factory does the real construction; this class adds only the trace
   * around it.
   */
  public final Component factory;

  public ComponentTraceFactory(String traceName, Component factory) {
    this.traceName = traceName;
    this.factory = factory;
  }

  @Override
  public Object create(ComponentContainer container) {
    String traceName = this.traceName;
    Component factory = this.factory;
    try {
      FirebaseTrace.pushTrace(traceName);
      return factory.getFactory().create(container);
    } finally {
      // Popping in finally keeps each push matched by one pop, even when the inner factory throws.
      FirebaseTrace.popTrace();
    }
  }
}
