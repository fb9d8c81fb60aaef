/*
 * Creates an empty EnumSet for a declared parameterized type, reading the enum class from the
 * type's first argument, so Gson has a set to fill.
 */
package app.gson.constructors;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public final class EnumSetConstructor implements ObjectConstructor<Object> {
    public final Type type;

    public EnumSetConstructor(Type type) {
        this.type = type;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object construct() {
        Type elementType = null;
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            elementType = parameterizedType.getActualTypeArguments()[0];
        }
        // Rejects a raw EnumSet, where elementType stays null, and a type argument that is a
        // wildcard or type variable. For EnumSet<TimeUnit> the result is
        // EnumSet.noneOf(TimeUnit.class).
        if (!(elementType instanceof Class)) {
            throw new JsonIOException("Invalid EnumSet type: " + this.type.toString());
        }
        return EnumSet.noneOf((Class) elementType);
    }
}
