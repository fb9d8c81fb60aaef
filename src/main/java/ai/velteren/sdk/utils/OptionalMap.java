/*
 * Typed reads over a String-keyed map that do not throw. Each getter returns the stored value cast
 * to the requested type. It returns the caller's default instead when the key is absent, the value
 * has another type, or the map throws a NullPointerException.
 */
package ai.velteren.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class OptionalMap {
    public final Map<String, Object> values;

    public OptionalMap(Map<String, Object> values) {
        // A null map becomes an empty one, so the getters never dereference null.
        this.values = values == null ? new HashMap<>() : values;
    }

    public Object get(String key, Object defaultValue) {
        try {
            // A key mapped to null returns null, not the default.
            if (values.containsKey(key)) return values.get(key);
            return defaultValue;
        }
        catch (ClassCastException | NullPointerException e) {
            return defaultValue;
        }
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        try {
            // getOrDefault also returns null for a key that is present with a null value.
            return (Boolean) values.getOrDefault(key, defaultValue);
        }
        catch (NullPointerException | ClassCastException e) {
            return defaultValue;
        }
    }

    public Double getDouble(String key, Double defaultValue){
        try {
            // There is no numeric widening: an Integer stored under the key fails the cast and
            // yields the default.
            if (values.containsKey(key)) return (Double) values.get(key);
            return defaultValue;
        }
        catch (ClassCastException | NullPointerException e) {
            return defaultValue;
        }
    }

    public Float getFloat(String key, Float defaultValue){
        try {
            // A Double stored here fails the Float cast and yields the default.
            if (values.containsKey(key)) return (Float) values.get(key);
            return defaultValue;
        }
        catch (ClassCastException | NullPointerException e) {
            return defaultValue;
        }
    }

    public Integer getInt(String key, Integer defaultValue){
        try {
            if (values.containsKey(key)) return (Integer) values.get(key);
            return defaultValue;
        }
        catch (ClassCastException | NullPointerException e) {
            return defaultValue;
        }
    }

    public Long getLong(String key, Long defaultValue){
        try {
            if (values.containsKey(key)) return (Long) values.get(key);
            return defaultValue;
        }
        catch (ClassCastException | NullPointerException e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        try {
            // Unlike the other getters, a key mapped to null returns the default.
            if (values.containsKey(key) && values.get(key) != null) return  (String) values.get(key);
            return defaultValue;
        }
        catch (ClassCastException | NullPointerException e) {
            return defaultValue;
        }
    }

}
