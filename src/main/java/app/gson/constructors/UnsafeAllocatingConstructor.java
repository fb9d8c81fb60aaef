/*
 * Creates instances of a class without running any of its constructors, using Gson's
 * UnsafeAllocator, so fields hold default values until they are filled.
 */
package app.gson.constructors;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Type;

public final class UnsafeAllocatingConstructor implements ObjectConstructor<Object> {
    public final Class rawType;
    public final Type type;
    public final UnsafeAllocator allocator;

    public UnsafeAllocatingConstructor(Class rawType, Type type) {
        this.rawType = rawType;
        this.type = type;
        // The allocator is created once per instance and reused by each construct call.
        allocator = UnsafeAllocator.create();
    }

    @Override
    public Object construct() {
        try {
            // Allocation uses rawType; type appears only in the error message. Any failure becomes
            // a RuntimeException.
            return allocator.newInstance(rawType);
        } catch (Exception e) {
            throw new RuntimeException(("Unable to invoke no-args constructor for " + type
                    + ". Registering an InstanceCreator with Gson for this type may fix this problem."), e);
        }
    }
}
