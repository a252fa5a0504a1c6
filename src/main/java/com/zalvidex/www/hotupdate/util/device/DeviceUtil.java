/*
 * Supplies device facts for update reports: the ANDROID_ID setting, the model name and the Android
 * release string.
 */
package com.zalvidex.www.hotupdate.util.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {

    public static String getDeviceID(Context context) {
        // ANDROID_ID is read through the content resolver, which is why this method needs a
        // Context and the other two do not.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }
}
