package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/** Stand-in for React Native's bridge, which the JVM can't load (see README). */
public class WritableNativeMap extends LinkedHashMap<String, Object> implements WritableMap {
    @Override
    public void putString(String key, String value) {
        put(key, value);
    }
}
