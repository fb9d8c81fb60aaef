/*
 * Creates objects by calling a stored constructor with no arguments and rethrows reflection
 * failures as unchecked exceptions.
 */
package app.gson.constructors;

import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class NoArgConstructor implements ObjectConstructor<Object> {
    public final Constructor constructor;

    public NoArgConstructor(Constructor constructor) {
        this.constructor = constructor;
    }

    @Override
    public Object construct() {
        try {
            // Reflection accepts a null argument array as an empty one, so a zero-parameter
            // constructor runs.
            Object[] args = null;
            return constructor.newInstance(args);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            // Uses the exception thrown inside the constructor as the cause, instead of the
            // reflection wrapper.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args",
                    e.getTargetException());
        } catch (IllegalAccessException e) {
            // An access failure is not wrapped like the others but becomes an AssertionError.
            throw new AssertionError(e);
        }
    }

}
