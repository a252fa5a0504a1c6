package com.facebook.react.bridge;

import java.util.ArrayList;

/** Stand-in for React Native's bridge, which the JVM can't load (see README). */
public interface ReadableArray {
    ArrayList<Object> toArrayList();

    String getString(int index);
}
