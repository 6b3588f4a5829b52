/*
 * Persists heartbeat bookkeeping in one private SharedPreferences file: several last-seen
 * timestamps, a heartbeat time, a back-end time difference, a last-success time and a
 * sending-configuration string. A single lazily created instance holds the application context.
 * Each public getter or setter touches exactly one key through getPreferences. All long values go
 * through saveLong and loadLong, so any long never stored reads back as -1. Writes use apply,
 * which updates the in-memory preferences at once and writes to disk in the background.
 */
package com.tallenex.customerconnectsdk.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

public class HeartbeatPrefs {

    /**
     * These key strings are the on-disk identity of each value; changing one leaves the value
     * stored under the old key unreachable.
     */
    private static final String LAST_TIME_ON_BACKEND = "n_lastTimeOnBackend";
    private static final String LAST_TIME_ON_WIFI = "n_lastTimeOnWifi";
    private static final String LAST_TIME_ON_CELLULAR = "n_lastTimeOnCellular";
    private static final String LAST_TIME_ON_WIFI_POWER = "n_lastTimeOnWifiPower";
    private static final String LAST_TIME_ON_CELLULAR_POWER = "n_lastTimeOnCellularPower";
    private static final String LAST_TIME_ON_POWER = "n_lastTimeOnPower";
    private static final String HEARTBEAT_TIME = "n_heartbeatTime";
    private static final String CURRENT_SENDING_CONFIG = "n_currentSendingConfig";
    private static final String LAST_TIME_BE_TIME_DIFFERENCE_CHECK = "n_lastTimeBeTimeDifferenceCheck";
    private static final String BE_TIME_DIFFERENCE = "n_beTimeDifference";
    private static final String LAST_TIME_SEND_SUCCESS = "n_lastTimeSendSuccess";

    /**
     * Name of the preferences file that holds every key of this class.
     */
    private static final String PREF_HEARTBEAT = "tallenexCCprefHB";

    private static HeartbeatPrefs instance;
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity alive.
     */
    private final Context context;

    private HeartbeatPrefs (Context context) {
        this.context = context.getApplicationContext();
    }

    public static HeartbeatPrefs getInstance(Context context) {
        // Builds the instance only when none exists yet; after that, the context passed by later
        // callers is ignored.
        if (instance == null || instance.context == null) {
            instance = new HeartbeatPrefs(context);
        }
        return instance;
    }

    public void setLastTimeOnBackend(long lastTimeOnBackend) {
        saveLong(LAST_TIME_ON_BACKEND,lastTimeOnBackend);
    }

    public long getLastTimeOnBackend() {
        return loadLong(LAST_TIME_ON_BACKEND);
    }

    public void setLastTimeOnWifi(long lastTimeOnWifi) {
        saveLong(LAST_TIME_ON_WIFI, lastTimeOnWifi);
    }

    public long getLastTimeOnWifi() {
        return loadLong(LAST_TIME_ON_WIFI);
    }

    public void setLastTimeOnCellular(long lastTimeOnCellular) {
        saveLong(LAST_TIME_ON_CELLULAR, lastTimeOnCellular);
    }

    public long getLastTimeOnCellular() {
        return loadLong(LAST_TIME_ON_CELLULAR);
    }

    public void setLastTimeOnWifiPower(long lastTimeOnWifiPower) {
        saveLong(LAST_TIME_ON_WIFI_POWER, lastTimeOnWifiPower);
    }

    public long getLastTimeOnWifiPower() {
        return loadLong(LAST_TIME_ON_WIFI_POWER);
    }

    public void setLastTimeOnCellularPower(long lastTimeOnCellularPower) {
        saveLong(LAST_TIME_ON_CELLULAR_POWER, lastTimeOnCellularPower);
    }

    public long getLastTimeOnCellularPower() {
        return loadLong(LAST_TIME_ON_CELLULAR_POWER);
    }

    public void setLastTimeOnPower(long lastTimeOnPower) {
        saveLong(LAST_TIME_ON_POWER, lastTimeOnPower);
    }

    public long getLastTimeOnPower() {
        return loadLong(LAST_TIME_ON_POWER);
    }

    public void setHeartbeatTime(long heartbeatTime) {
        saveLong(HEARTBEAT_TIME, heartbeatTime);
    }

    public long getHeartbeatTime() {
        return loadLong(HEARTBEAT_TIME);
    }

    /**
     * Stored as an opaque string; the format is decided by whoever writes it.
     */
    public void setCurrentSendingConfig(String currentSendingConfig) {
        saveSendingConfig(currentSendingConfig);
    }

    public String getCurrentSendingConfig() {
        // Unlike the long getters, a missing config reads as null rather than -1.
        return getPreferences().getString(CURRENT_SENDING_CONFIG, null);
    }

    private void saveSendingConfig(String value) {
        getPreferences().edit().putString(CURRENT_SENDING_CONFIG, value).apply();
    }

    public void setLastTimeBeTimeDifferenceCheck(long lastTimeBeTimeDifferenceCheck){
        saveLong(LAST_TIME_BE_TIME_DIFFERENCE_CHECK, lastTimeBeTimeDifferenceCheck);
    }
    public long getLastTimeBeTimeDifferenceCheck(){
        return loadLong(LAST_TIME_BE_TIME_DIFFERENCE_CHECK);
    }

    /**
     * A stored difference of exactly -1 cannot be told apart from "never stored", because loadLong
     * returns -1 as its default.
     */
    public void setBeTimeDifference(long beTimeDifference){
        saveLong(BE_TIME_DIFFERENCE, beTimeDifference);
    }

    public long getBeTimeDifference(){
        return loadLong(BE_TIME_DIFFERENCE);
    }

    public void setLastTimeSendSuccess(long lastTimeSendSuccess){
        saveLong(LAST_TIME_SEND_SUCCESS, lastTimeSendSuccess);
    }

    public long getLastTimeSendSuccess(){
        return loadLong(LAST_TIME_SEND_SUCCESS);
    }

    /**
     * Called on every access; Android caches SharedPreferences per file name, so repeated lookups
     * return the same object.
     */
    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_HEARTBEAT, Context.MODE_PRIVATE);
    }

    /**
     * apply reports no success or failure to the caller.
     */
    private void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    private long loadLong(String key) {
        // -1 is the shared default for every long key of this class.
        return getPreferences().getLong(key, -1L);
    }
}
