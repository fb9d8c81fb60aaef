/*
 * Gson factory that hands Gson the number adapter given at construction when the requested type is
 * exactly Number, and returns null for every other type so Gson moves on to its other factories.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.NumberTypeAdapter;
import com.google.gson.reflect.TypeToken;

public final class NumberAdapterFactory implements TypeAdapterFactory {

    public final NumberTypeAdapter adapter;

    public NumberAdapterFactory(NumberTypeAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked") // the runtime check guarantees that 'T' is Number
    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();

        // This is an identity comparison, so subclasses such as Integer or Double do not match and
        // also get null.
        if (rawType == Number.class) {
            return (TypeAdapter<T>) adapter;
        }
        return null;
    }
}
