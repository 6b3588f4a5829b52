/*
 * Lazily created holder for test state kept in a separate preference file. It stores drive-mode
 * and low-disk flags, timestamps for the last batch sent and the last on-time test, the other
 * side's number, and the previous Wi-Fi state. The Wi-Fi state is saved as a string so that an
 * unset value can be told apart from false.
 */
package com.tallenex.customerconnectsdk.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

/**
 * Test state lives in its own file, "tallenexCCprefTest", so it is kept apart from the main
 * preferences.
 */
public class PrefTestModel {
    private static final String PREF_TEST_NAME = "tallenexCCprefTest";
    /**
     * These are the stored strings for the Wi-Fi state. wasWifiEnabled compares against the
     * enabled string, so changing either one changes how existing values read back.
     */
    private static final String PREVIOUS_WIFI_STATE_ENABLED = "enabled";
    private static final String PREVIOUS_WIFI_STATE_DISABLED = "disabled";
    private static final String SHARED_PREF_WIFI_ENABLED_STATE = "n_wifiEnabledState";
    private static final String SHARED_PREF_OTHER_SIDE_NUMBER = "n_otherSideNumber";
    private final static String SHARED_PREF_LAST_ON_TIME_EVENT_CREATED = "n_lastOnTimeEventCreated";
    private final static String SHARED_PREF_LAST_BATCH_SENT = "n_lastBatchSent";
    private final static String SHARED_PREF_DRIVE_MODE_ACTIVE = "n_driveModeActive";
    private final static String SHARED_PREF_DRIVE_CONTINUE_ON_LOW_DISK_SPACE = "n_driveContinueOnLowDisk";

    private static PrefTestModel instance;

    private final Context context;

    private PrefTestModel(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns false until explicitly set, like the drive-mode flag.
     */
    public boolean getDriveTestContinueOnLowDiskSpace() {
        return getSharedPreferences().getBoolean(SHARED_PREF_DRIVE_CONTINUE_ON_LOW_DISK_SPACE, false);
    }

    /**
     * The first caller's context fixes the instance, and later contexts are ignored. A null
     * context on that first call throws in the constructor.
     */
    public static PrefTestModel getInstance(Context context) {
        if (instance == null || instance.context == null)
        {
            Objects.toString(context);
            instance = new PrefTestModel(context);
        }
        return instance;
    }

    /**
     * 0 means never recorded, and the same holds for the on-time test timestamp.
     */
    public long getLastBatchSent() {
        return getSharedPreferences().getLong(SHARED_PREF_LAST_BATCH_SENT, 0);
    }

    public long getLastTimeOnTimeTestCreated() {
        return getSharedPreferences().getLong(SHARED_PREF_LAST_ON_TIME_EVENT_CREATED, 0);
    }

    public String getOtherSideNumber() {
        return getSharedPreferences().getString(SHARED_PREF_OTHER_SIDE_NUMBER, "");
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_TEST_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDriveModeActive() {
        return getSharedPreferences().getBoolean(SHARED_PREF_DRIVE_MODE_ACTIVE, false);
    }

    public void setDriveModeActive(boolean active) {
        getSharedPreferences().edit().putBoolean(SHARED_PREF_DRIVE_MODE_ACTIVE, active).apply();
    }

    public void setDriveTestContinueOnLowDiskSpace(boolean newVal) {
        getSharedPreferences().edit().putBoolean(SHARED_PREF_DRIVE_CONTINUE_ON_LOW_DISK_SPACE, newVal).apply();
    }

    public void setLastBatchSent(long l) {
        getSharedPreferences().edit().putLong(SHARED_PREF_LAST_BATCH_SENT, l).apply();
    }

    public void setLastTimeOnTimeTestCreated(long l) {
        getSharedPreferences().edit().putLong(SHARED_PREF_LAST_ON_TIME_EVENT_CREATED, l).apply();
    }

    public void setOtherSideNumber(String number) {
        getSharedPreferences().edit().putString(SHARED_PREF_OTHER_SIDE_NUMBER, number).apply();
    }

    /**
     * The state is saved as a string rather than a boolean so that wasWifiEnabled can return null
     * when nothing was ever saved.
     */
    public void setWiFiEnable(boolean enabled) {
        String previousState = enabled ? PREVIOUS_WIFI_STATE_ENABLED: PREVIOUS_WIFI_STATE_DISABLED;
        getSharedPreferences().edit().putString(SHARED_PREF_WIFI_ENABLED_STATE, previousState).apply();
    }

    /**
     * There are three outcomes: null if never saved, true for "enabled", and false for any other
     * stored string, including "disabled".
     */
    public Boolean wasWifiEnabled() {
        String previousState = getSharedPreferences().getString(SHARED_PREF_WIFI_ENABLED_STATE, null);
        if (previousState == null) return null;

        return previousState.equals(PREVIOUS_WIFI_STATE_ENABLED);
    }
}
