package com.facebook.react.bridge;

/** Stand-in for React Native's bridge, which the JVM can't load (see README). */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
