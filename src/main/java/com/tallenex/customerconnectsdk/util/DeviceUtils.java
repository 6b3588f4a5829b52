package com.tallenex.customerconnectsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.tallenex.customerconnectsdk.model.AndroidDeviceType;

/**
 * Device facts: identifiers, platform, storage and power. Values that cannot be read come back as
 * the SDK's negative error codes (see SdkErrorCodes) in text form, or null.
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The IMEI of the default slot. "-4002" when the permission is missing (as on Android 10 and
     * later for normal apps), "-4007" on any other failure, "-4006" without a context.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        if (context == null) {
            return String.valueOf(-4006);
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            return CheckSdkVersion.isAtLeastO() ? tm.getImei() : tm.getDeviceId();
        } catch (SecurityException e) {
            CCLog.v(context, TAG, "getImei missing permission.");
            return String.valueOf(-4002);
        } catch (Throwable e) {
            CCLog.e(context, TAG, "getImei ERROR", e);
            return String.valueOf(-4007);
        }
    }

    /**
     * The Type Allocation Code is the first 8 digits of the IMEI. An IMEI that is not a digit string
     * of at least 8 digits (an error code, for example) is returned as it is.
     */
    public static String getTac(Context context, String imei) {
        if (imei != null && imei.length() >= 8 && imei.matches("\\d+")) {
            return imei.substring(0, 8);
        }
        return imei;
    }

    public static boolean isSimAbsent(TelephonyManager telephonyManager) {
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * Any state other than READY and ABSENT counts as not ready (locked, not yet loaded, ...).
     */
    public static boolean isSimNotReady(TelephonyManager telephonyManager) {
        int state = telephonyManager.getSimState();
        return state != TelephonyManager.SIM_STATE_READY && state != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * True when the sticky battery broadcast reports any power source.
     */
    public static boolean isPluggedIn(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
        return plugged != 0;
    }

    /**
     * Automotive when the system declares the automotive feature, otherwise a phone or tablet.
     */
    public static AndroidDeviceType getPlatformType(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm != null && pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
            return AndroidDeviceType.ANDROID_AUTOMOTIVE;
        }
        return AndroidDeviceType.ANDROID_MOBILE;
    }

    /**
     * The number of SIM slots, or null when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static Integer getPhoneCount(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && CheckSdkVersion.isAtLeastM()) {
                return tm.getPhoneCount();
            }
        } catch (Throwable e) {
            CCLog.e(context, TAG, "getPhoneCount ERROR", e);
        }
        return null;
    }

    /**
     * Free bytes on the storage that holds the app's files, or null when it cannot be read.
     */
    public static Long getFreeStorageBytes(Context context) {
        try {
            StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Throwable e) {
            CCLog.e(context, TAG, "getFreeStorageBytes ERROR", e);
            return null;
        }
    }
}
