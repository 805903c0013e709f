// Stand-in for React Native's ReadableMap: a JS object handed to native code.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * A class wrapping a caller's map, unlike React Native's ReadableMap, which is an interface.
 */
public class ReadableMap {

    private final Map<String, Object> values;

    public ReadableMap(Map<String, Object> values) {
        this.values = values;
    }

    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    public String getString(String name) {
        return (String) values.get(name);
    }

    public int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }

    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }
}
