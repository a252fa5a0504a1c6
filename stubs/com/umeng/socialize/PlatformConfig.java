package com.umeng.socialize;

import android.util.Log;

/** Stand-in for UMeng's share and sign-in SDK, which no registry serves: keeps the WeChat settings. */
public class PlatformConfig {
    public static String weixinAppId;
    public static String weixinAppSecret;
    public static String weixinFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
        Log.i("PlatformConfig", "setWeixin appId=" + appId);
    }

    public static void setWXFileProvider(String authority) {
        weixinFileProvider = authority;
        Log.i("PlatformConfig", "setWXFileProvider " + authority);
    }
}
