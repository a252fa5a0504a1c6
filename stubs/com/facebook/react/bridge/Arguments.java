package com.facebook.react.bridge;

/** Stand-in for React Native's bridge, which the JVM can't load (see README). */
public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
