package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for Getui's push SDK, which no registry serves: keeps the context it is started with. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    public Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
        Log.i("PushManager", "initialize " + context.getPackageName());
    }
}
