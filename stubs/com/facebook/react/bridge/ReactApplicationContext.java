package com.facebook.react.bridge;

import android.content.Context;

/** Stand-in for React Native's bridge, which the JVM can't load (see README). */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
