/*
 * Device-side helpers that decide whether the SDK should run, check whether the app holds usage
 * access, log device and power state, and build a time-stamped instance id. isSdkDisabled combines
 * a missing-instance-id check with isSdkTurnedOff, which loads configuration from preferences
 * before reading its on/off flag. refreshDeviceInfo refreshes cell info when fine location is
 * granted and then calls logDeviceInfo, which hands on to logPowerState. logPowerState gates each
 * power and standby query on the running API level. All methods are static and keep no state of
 * their own; preferences and configuration come from their singletons.
 */
package com.tallenex.customerconnectsdk.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.RequiresApi;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.instanceId.InstanceIdManagerBase;
import com.tallenex.customerconnectsdk.service.PhoneStateManager;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;

import java.util.List;

public class CCDeviceUtils {

    private static final String TAG = "CCDeviceUtils";

    /**
     * Appends the current Unix time in whole seconds to the stored instance id, then the optional
     * suffixes in a fixed order. With a stored id of abc and a clock of 12345678 ms the result is
     * abc12345, which becomes abc12345SL when both flags are set.
     */
    public static String buildInstanceId(Context context, boolean trimAtEnd, boolean fragmentInstanceId) {

        String instanceId = null;
        PrefModel prefs = PrefModel.getInstance(context);
        instanceId = prefs.getInstanceId() + System.currentTimeMillis() / 1000;

        if (trimAtEnd) {
            instanceId += "S";
        }

        if (fragmentInstanceId) {
            instanceId += "L";
        }

        return instanceId;
    }

    /**
     * Configuration is loaded from prefs first so the on/off flag is not read before it is loaded.
     * When both causes apply, the log names tallenexSdkOff.
     */
    public static boolean isSdkTurnedOff(Context context) {
        ConfigurationManager.getInstance().loadFromPrefIfNotLoaded(context);
        boolean turnedOffByParentApp = PrefModel.getInstance(context).isTurnedOffByParentApp();
        boolean tallenexSdkOn = ConfigurationManager.getInstance().isTallenexSdkOn();

        // Either cause alone disables the SDK; it stays on only when the configuration flag is
        // true and the parent-app flag is false.
        boolean isSDKDisabled = !tallenexSdkOn || turnedOffByParentApp;

        if (isSDKDisabled) {
            String disableCause = !tallenexSdkOn ? "tallenexSdkOff" : "turnedOffByParentApp";
            CCLog.d(context, TAG, "SDK Turned Off by " + disableCause + " flag.");
        }
        return isSDKDisabled;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static String getStandbyBucketName(int standbyBucket) {
        switch (standbyBucket) {
            case 5: // STANDBY_BUCKET_EXEMPTED
                return standbyBucket + " - STANDBY_BUCKET_EXEMPTED";
            case UsageStatsManager.STANDBY_BUCKET_ACTIVE:
                return standbyBucket + " - STANDBY_BUCKET_ACTIVE";
            case UsageStatsManager.STANDBY_BUCKET_WORKING_SET:
                return standbyBucket + " - STANDBY_BUCKET_WORKING_SET";
            case UsageStatsManager.STANDBY_BUCKET_FREQUENT:
                return standbyBucket + " - STANDBY_BUCKET_FREQUENT";
            case UsageStatsManager.STANDBY_BUCKET_RARE:
                return standbyBucket + " - STANDBY_BUCKET_RARE";
            case UsageStatsManager.STANDBY_BUCKET_RESTRICTED:
                return standbyBucket + " - STANDBY_BUCKET_RESTRICTED";
            case 50: // STANDBY_BUCKET_NEVER
                return standbyBucket + " - STANDBY_BUCKET_NEVER";
            default:
                return "UNKNOWN_" + "BUCKET";
        }
    }

    /**
     * True when the stored instance id is missing or either on/off flag disables the SDK.
     */
    public static boolean isSdkDisabled(Context context) {
        boolean shouldDisableBecauseMissingInstanceId = InstanceIdManagerBase.isInstanceIdMissing(context);
        if(shouldDisableBecauseMissingInstanceId){
            CCLog.d(context, TAG, "SDK Turned Off because of missing instanceId.");
        }
        // Evaluated even after a missing instance id is found, so the configuration is still
        // loaded and both causes can be logged in the same call.
        boolean shouldDisableBecauseFlag =  isSdkTurnedOff(context);
        return shouldDisableBecauseMissingInstanceId || shouldDisableBecauseFlag ;
    }

    /**
     * Returns true only when usage access is judged to be off, which needs both the app-op check
     * and the query fallback to fail. Below Lollipop the check is skipped and false is returned,
     * so callers treat those devices as having access.
     */
    public static boolean checkUsageAccessDisabled(Context context) {
        CCLog.d(context, TAG, "isUsageAccessEnabled");

        if (CheckSdkVersion.isAtLeastLolliPop()) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            int mode;
            // From Android Q the non-deprecated unsafeCheckOpNoThrow is used and older releases
            // use checkOpNoThrow; both return a mode rather than throwing.
            if (CheckSdkVersion.isAtLeastQ()) {
                mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            }else{
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            }

            // Only MODE_ALLOWED counts as granted; MODE_DEFAULT or any other mode goes on to the
            // fallback.
            boolean granted = mode == android.app.AppOpsManager.MODE_ALLOWED;

            CCLog.d(context, TAG, "USAGE ACCESS FOR PACKAGE: " + context.getPackageName() + " ALLOWED: " + granted + " MODE: " + mode);

            if(granted){
                return false;
            }else{
                //attempt fallback check. Check failed, try more checks
                try{
                    CCLog.d(context, TAG, "Usage Access Disabled. Trying fallback");
                    UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                    final long end = System.currentTimeMillis();
                    // Queries a one-second window ending now. Any returned entry shows that the
                    // stats service answers this app, and that counts as access being on even
                    // though the app op said otherwise.
                    final long start = end - 1000;

                    List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start, end);

                    if(stats != null && !stats.isEmpty()){
                        CCLog.d(context, TAG, "Usage Access Fallback succeeded, Usage Access is Enabled.");
                        return false;
                    }

                }catch (RuntimeException e){
                    // A runtime failure during the query is logged and then counted as access
                    // disabled.
                    CCLog.w(context, TAG, "RuntimeException while trying to check for Usage access");
                }
                CCLog.d(context, TAG, "Usage Access Fallback unsuccessful, Usage Access is Disabled.");

                return true;
            }
        }

        return false;
    }

    /**
     * Each query is gated on the API level that introduced it: power save mode from Lollipop,
     * battery optimisation and app inactivity from M, and standby bucket from P. A null
     * PowerManager logs false rather than failing, and a null UsageStatsManager skips its two
     * lines.
     */
    public static void logPowerState(Context context) {
        PowerManager powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));

        if (CheckSdkVersion.isAtLeastLolliPop()) {
            CCLog.d(context, TAG, "POWER SAVE MODE: " + (powerManager != null && powerManager.isPowerSaveMode()));

            if (CheckSdkVersion.isAtLeastM()) {
                boolean isIgnoringBatteryOptimizations = powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                CCLog.d(context, TAG, "Ignoring battery optimizations: : " + (isIgnoringBatteryOptimizations));

                UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                if(mUsageStatsManager != null) {
                    boolean isAppInactive = mUsageStatsManager.isAppInactive(context.getPackageName());
                    CCLog.d(context, TAG, "Is App Inactive: " + isAppInactive);
                    if(CheckSdkVersion.isAtLeastP()){
                        int standbyBucketName = mUsageStatsManager.getAppStandbyBucket();
                        CCLog.d(context, TAG, "App Standby Bucket: " + getStandbyBucketName(standbyBucketName));
                    }
                }
            }
        }
    }

    /**
     * The location mode of a drive test: high accuracy while speed or latency tests run with it,
     * balanced otherwise.
     */
    public static String getLocationMode(Context context, boolean speedTestEnabled, boolean latencyTestEnabled) {
        String mode = speedTestEnabled || latencyTestEnabled ? "PRIORITY_HIGH_ACCURACY" : "PRIORITY_BALANCED_POWER_ACCURACY";
        CCLog.d(context, TAG, "Drive test location mode: " + mode);
        return mode;
    }

    /**
     * Logging only: the device, OS and power state.
     */
    public static void logDeviceInfo(Context context) {
        CCLog.d(context, TAG, "DEVICE: " + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")");
        logPowerState(context);
    }

    /**
     * Asks the platform for fresh cell information (needs fine location), so the next snapshot is
     * current.
     */
    @SuppressLint("MissingPermission")
    public static void refreshDeviceInfo(Context context) {
        // Without fine location only the device and power lines are logged; the cell-info refresh
        // is skipped.
        if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            PhoneStateManager.getInstance().refreshCellInfo(context);
        }
        logDeviceInfo(context);
    }
}
