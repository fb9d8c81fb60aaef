package components;

import com.google.firebase.inject.Provider;

/**
 * Shared providers: EMPTY stands for "no provider yet" in a DeferredProvider and gives null.
 */
public final class Providers {

    public static final Provider<Object> EMPTY = new EmptyProvider();

    private Providers() {
    }

    public static final class EmptyProvider implements Provider<Object> {
        @Override
        public Object get() {
            return null;
        }
    }
}
