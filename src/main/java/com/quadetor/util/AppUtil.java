/*
 * Reads the app's display label and version name through the package manager of the given context.
 */
package com.quadetor.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The application's label and version, as the manifest gives them.
 */
public class AppUtil {

    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence that may be styled, so toString turns it into plain
        // text.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get an empty string here instead of an exception or null.
            return "";
        }
    }
}
