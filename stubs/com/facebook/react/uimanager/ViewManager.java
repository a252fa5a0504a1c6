package com.facebook.react.uimanager;

/** Stand-in for React Native's bridge, which the JVM can't load (see README). */
public abstract class ViewManager {
}
