/*
 * Holds process-wide state for the update code: the application context and a map from ConfigKeys
 * to values. init must run before anything that reads the context, such as FilePathNames or
 * UpdatePreference. Values come back as Object, so callers cast them.
 */
package com.zalvidex.www.hotupdate.app;

import android.content.Context;

import java.util.HashMap;

/**
 * 更新库的入口：保存应用上下文与配置项
 */
public class Update {

    private static final HashMap<ConfigKeys, Object> CONFIGURATIONS = new HashMap<>();
    private static Context applicationContext;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // stored here.
        applicationContext = context.getApplicationContext();
    }

    public static void withConfiguration(ConfigKeys key, Object value) {
        CONFIGURATIONS.put(key, value);
    }

    public static Object getConfiguration(ConfigKeys key) {
        return CONFIGURATIONS.get(key);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
