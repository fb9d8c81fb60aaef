package components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * A provider whose value comes later: until a real provider is given (app.dispatch's task swaps
 * it in and calls the waiting handler), delegate is Providers.EMPTY and get() gives null.
 */
public final class DeferredProvider implements Provider<Object> {

    /** The handler waiting for the real provider; cleared once it has been called. */
    public Deferred.DeferredHandler<Object> handler;
    public volatile Provider<Object> delegate;

    public DeferredProvider(Deferred.DeferredHandler<Object> handler, Provider<Object> delegate) {
        this.handler = handler;
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
