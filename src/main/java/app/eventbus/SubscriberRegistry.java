/*
 * Finds the @Subscribe methods of a listener's class and its supertypes and turns each into a
 * subscriber keyed by its event type. Method lookup goes through a static cache per class. That
 * cache is filled once by scanning the declared methods of every raw supertype and keeping one
 * method per name-and-parameter signature, so an overriding method and the method it overrides
 * count once. findSubscribers then builds fresh subscriber objects for the given listener from the
 * cached list. A second cache holds the flattened raw supertypes of a class.
 */
package app.eventbus;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.common.reflect.TypeToken;
import com.google.j2objc.annotations.Weak;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class SubscriberRegistry {

    /** All registered subscribers, indexed by event type. */
    public final ConcurrentMap<Class<?>, CopyOnWriteArraySet<EventSubscriber>> handlersByType = Maps.newConcurrentMap();

    /** The event bus this registry belongs to. */
    @Weak public final EventBus bus;

    public SubscriberRegistry(EventBus bus) {
        // A null bus fails here rather than later when subscribers are built.
        this.bus = Preconditions.checkNotNull(bus);
    }

    /** Metadata for a single subscriber method. */
    public static final class SubscriberMethodKey {

        /**
         * Signature used to collapse overrides: two methods match when name and parameter types
         * are equal, whatever class declares them. For example, onEvent(String) in a subclass and
         * in its superclass give equal keys.
         */
        public final String methodName;
        public final List<Class<?>> parameterTypes;

        public SubscriberMethodKey(Method method) {
            this.methodName = method.getName();
            // Wraps the array in a list so equals and hashCode compare the types element by
            // element rather than by array identity.
            this.parameterTypes = Arrays.asList(method.getParameterTypes());
        }

        @Override
        public boolean equals(@NullableDecl Object o) {
            if (o instanceof SubscriberMethodKey) {
                SubscriberMethodKey ipod = (SubscriberMethodKey) o;
                return methodName.equals(ipod.methodName) && parameterTypes.equals(ipod.parameterTypes);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(methodName, parameterTypes);
        }
    }

    /**
     * A thread-safe cache that contains the mapping from each class to all methods in that class and
     * all super-classes, that are annotated with {@code @Subscribe}.
     */
    public static final LoadingCache<Class<?>, ImmutableList<Method>> subscriberMethodCache =
            CacheBuilder.newBuilder()
                    .weakKeys()
                    .build(
                            new CacheLoader<Class<?>, ImmutableList<Method>>() {
                                // Runs once per class while its weak key stays cached. Walks the
                                // raw types TypeToken reports for the class (the class itself, its
                                // superclasses and its interfaces) and the methods each declares,
                                // private ones included.
                                @Override
                                public ImmutableList<Method> load(Class<?> concreteClass) throws Exception {
                                    Set<? extends Class<?>> supers = TypeToken.of(concreteClass).getTypes().rawTypes();
                                    Map<SubscriberMethodKey, Method> identifiers = Maps.newHashMap();
                                    for (Class<?> superClazz : supers) {
                                        for (Method superClazzMethod : superClazz.getDeclaredMethods()) {
                                            // Synthetic methods, such as bridges generated for
                                            // generic overrides, are skipped so one source method
                                            // does not appear twice.
                                            if (superClazzMethod.isAnnotationPresent(Subscribe.class) && !superClazzMethod.isSynthetic()) {
                                                Class<?>[] parameterTypes = superClazzMethod.getParameterTypes();
                                                // A @Subscribe method with zero or two parameters
                                                // makes the loader throw IllegalArgumentException;
                                                // through getUnchecked the caller sees it wrapped in
                                                // UncheckedExecutionException.
                                                Preconditions.checkArgument(
                                                        parameterTypes.length == 1,
                                                        "Method %s has @Subscribe annotation but has %s parameters."
                                                                + "Subscriber methods must have exactly 1 parameter.",
                                                        superClazzMethod,
                                                        parameterTypes.length);

                                                SubscriberMethodKey key = new SubscriberMethodKey(superClazzMethod);
                                                // Keeps the first method seen for a signature; later
                                                // methods with the same name and parameter types are
                                                // ignored.
                                                if (!identifiers.containsKey(key)) {
                                                    identifiers.put(key, superClazzMethod);
                                                }
                                            }
                                        }
                                    }
                                    // List order follows the hash map's iteration, not declaration
                                    // order.
                                    return ImmutableList.copyOf(identifiers.values());
                                }
                            });

    /**
     * Returns all subscribers for the given listener grouped by the type of event they subscribe to.
     */
    public final Multimap<Class<?>, EventSubscriber> findSubscribers(Object listener) {
        Multimap<Class<?>, EventSubscriber> methodsInListener = HashMultimap.create();
        Class<?> clazz = listener.getClass();
        // The first listener of a class triggers the scan above; later listeners of the same class
        // reuse the cached list. A null listener throws NullPointerException at getClass.
        for (Method method : subscriberMethodCache.getUnchecked(clazz)) {
            Class<?>[] parameterTypes = method.getParameterTypes();
            // The loader's check guarantees exactly one parameter, so index 0 is the event type.
            Class<?> eventType = parameterTypes[0];
            final EventBus bus = this.bus;
            // Methods marked @AllowConcurrentEvents get a plain subscriber that several threads
            // may enter at once; all others get the synchronized variant. For a listener with
            // onText(String) and onCount(Integer), the multimap holds one subscriber under
            // String.class and one under Integer.class.
            final EventSubscriber subscriber = method.getAnnotation(AllowConcurrentEvents.class) != null ? new EventSubscriber(bus, listener, method) : new EventSubscriber.SynchronizedSubscriber(bus, listener, method);
            methodsInListener.put(eventType, subscriber);
        }
        return methodsInListener;
    }

    /** Cache of all raw supertypes of each class. */
    public static final LoadingCache<Class<?>, ImmutableSet<Class<?>>> flattenedTypesCache =
            CacheBuilder.newBuilder()
                    .weakKeys()
                    .build(
                            new CacheLoader<Class<?>, ImmutableSet<Class<?>>>() {
                                // Collects the class, its superclasses and every interface it
                                // implements, directly or indirectly, into an immutable set. Weak
                                // keys let entries for unreachable classes be dropped.
                                @Override
                                public ImmutableSet<Class<?>> load(Class<?> concreteClass) {
                                    return ImmutableSet.copyOf(TypeToken.of(concreteClass).getTypes().rawTypes());
                                }
                            });
}
