package components;

import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of values from providers, read lazily: providers are kept until the values are first
 * asked for; from then on values holds them (and app.dispatch's task adds new ones directly).
 */
public final class LazyProviderSet implements Provider<Set<Object>> {

    public final Set<Provider<Object>> providers;
    public volatile Set<Object> values = null;

    public LazyProviderSet(Set<Provider<Object>> providers) {
        this.providers = Collections.synchronizedSet(new HashSet<>());
        this.providers.addAll(providers);
    }

    @Override
    public Set<Object> get() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    Set<Object> set = Collections.synchronizedSet(new HashSet<>());
                    for (Provider<Object> provider : providers) {
                        set.add(provider.get());
                    }
                    providers.clear();
                    values = set;
                }
            }
        }
        return Collections.unmodifiableSet(values);
    }
}
