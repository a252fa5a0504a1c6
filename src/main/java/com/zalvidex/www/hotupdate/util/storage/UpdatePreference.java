/*
 * Reads the hot-update state kept as strings in the private "update" SharedPreferences file: the
 * base, last and index bundle versions, which bundle to load, and the account and phone.
 */
package com.zalvidex.www.hotupdate.util.storage;

import android.content.Context;

import com.zalvidex.www.hotupdate.app.Update;

/**
 * 读取 SharedPreferences "update" 中保存的更新状态，未设置时为 ""
 */
public class UpdatePreference {

    /**
     * Opens the file on each call through Update's stored context, so Update.init must have run
     * first.
     */
    private static String get(String key) {
        return Update.getApplicationContext()
                .getSharedPreferences("update", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static String getBaseVersion() {
        return get("baseVersion");
    }

    /** 加载的 bundle：last、index，其余为 base */
    public static String getLoadBundlePath() {
        return get("loadBundlePath");
    }

    public static String getLastVersion() {
        return get("lastVersion");
    }

    public static String getIndexVersion() {
        return get("indexVersion");
    }

    public static String getAccount() {
        return get("account");
    }

    public static String getPhone() {
        return get("phone");
    }
}
