package com.facebook.react.modules.core;

/** Stand-in for React Native's bridge, which the JVM can't load (see README). */
public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
