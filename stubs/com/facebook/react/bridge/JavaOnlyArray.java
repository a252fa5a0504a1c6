package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Collection;

/** Stand-in for React Native's bridge, which the JVM can't load (see README). */
public class JavaOnlyArray extends ArrayList<Object> implements ReadableArray {
    public JavaOnlyArray(Collection<?> values) {
        super(values);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(this);
    }

    @Override
    public String getString(int index) {
        return (String) get(index);
    }
}
