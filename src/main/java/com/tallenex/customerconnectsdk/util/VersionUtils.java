package com.tallenex.customerconnectsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionUtils {

    /**
     * The host application's version name, or "unknown" when it cannot be read.
     */
    public static String currentVersionStr(Context context) {
        try {
            if (context != null) {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    return info.versionName;
                }
            }
        } catch (Exception ignored) {
        }
        return "unknown";
    }
}
