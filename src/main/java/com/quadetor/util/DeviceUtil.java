/*
 * Returns the user-visible Android release string of the running device.
 */
package com.quadetor.util;

import android.os.Build;

public class DeviceUtil {

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }
}
