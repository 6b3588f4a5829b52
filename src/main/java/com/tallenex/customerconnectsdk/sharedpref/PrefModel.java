/*
 * Eager singleton giving typed access to the SDK's main preference file. It covers identity and
 * credentials, timestamps stored as longs, the background speed-test schedule, traffic counters
 * and screen state. Every getInstance call replaces the held context with the caller's application
 * context, and all other methods need one such call to have happened first. Access and refresh
 * tokens are also cached in memory by their setters, and that cache takes precedence over the
 * file.
 */
package com.tallenex.customerconnectsdk.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallenex.customerconnectsdk.speedtest.PeriodicSpeedTestRequestParams;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide store over the "tallenexCCpref" file. Getters read the file on every call and setters
 * use apply(). apply() updates the in-memory values at once and writes to disk asynchronously.
 */
public class PrefModel {

    /**
     * This is public so other code can open the same file by name. Renaming it makes every
     * existing stored value unreachable.
     */
    public static final String PREF_NAME = "tallenexCCpref";

    /**
     * These are the key names as stored on disk, so changing one orphans the value saved under the
     * old name. The GCID and mobile-traffic keys get a suffix at call time, as described in their
     * accessors.
     */
    private static final String SHARED_PREF_USER_NAME = "n_un";
    private static final String SHARED_PREF_USER_PASSWORD = "n_up";
    private static final String SHARED_PREF_ACCESS_TOKEN = "n_accessToken";
    private static final String SHARED_PREF_REFRESH_TOKEN = "n_refreshToken";
    private static final String SHARED_PREF_LAST_TIME_CONF_PULL = "n_lastTimeConfPull";
    private static final String SHARED_PREF_DEVICE_STATS_LAST_TIME_SENT = "n_deviceStatsLastTimeSent";
    private static final String SHARED_PREF_LAST_TIME_CHECK_FOR_CHANGE = "n_lastCheckForChange";
    private static final String SHARED_PREF_MSISDN = "n_msisdn";
    private static final String PROPERTY_REG_ID = "n_registration_id";
    private static final String SHARED_PREF_LAST_TIME_FIREBASE_TOKEN_UPDATE = "n_firebaseTokenUpdateLastTime";
    private static final String SHARED_PREF_SERVICE_START_TIME = "n_serviceStartTime";
    private static final String SHARED_PREF_TOKEN_EXPIRES_IN = "n_tokenExpiresIn";
    private static final String SHARED_PREF_TIME_OF_LAST_LATENCY_TEST = "n_timeOfLastLatencyTest";
    private static final String SHARED_PREF_LAST_JOB_CHECK = "n_lastJobCheck";
    private static final String SHARED_PREF_TIME_OF_LAST_SPEED_TEST = "n_timeOfLastSpeedTest";
    private static final String SHARED_PREF_LAST_CELL_INFO_UPDATE_REQUEST = "n_lastCellInfoUpdateRequest";
    private static final String SHARED_PREF_PREV_STATE = "n_prevState";
    private static final String SHARED_PREF_COMPANY = "n_company";
    private static final String SHARED_PREF_NAME = "n_name";
    private static final String SHARED_PREF_NOTES = "n_notes";
    private static final String SHARED_PREF_PHONE_VERIFIED = "n_userLogged";
    private static final String SHARED_PREF_CAR_CONNECTION_TYPE = "n_carConnectionType";
    private static final String SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_START_HH_MM = "n_BackgroundSpeedRequestStartTimeHHmm";
    private static final String SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_REPEAT_INTERVAL = "n_BackgroundSpeedRequestRepeatInterval";
    private static final String SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_REPEAT_TIME_UNIT = "n_BackgroundSpeedRequestRepeatTimeUnit";
    private static final String SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_INIT_DELAY = "n_BackgroundSpeedRequestInitialDelay";
    private static final String SHARED_PREF_LAST_BACKGROUND_SPEED_TEST = "n_lastBackgroundSpeedTestTime";
    private static final String SHARED_PREF_LAST_NPS_SENT = "n_lastNpsSent";
    private static final String PROPERTY_INSTANCE_ID = "n_instance_id";
    private static final String SHARED_PREF_SDK_BASE_URL = "n_sdk_base_url";
    private static final String SHARED_PREF_CLIENT_NAME = "n_cn";
    private static final String SHARED_PREF_CLIENT_PASSWORD = "n_cp";
    private static final String SHARED_PREF_TURNED_OFF_BY_PARENT_APP = "n_turnedOffByParentApp";
    private static final String SHARED_PREF_PREV_GCID = "n_prev_gcid";
    private static final String SHARED_PREF_SCREEN_ON = "n_screenOn";
    private static final String SHARED_PREF_PREVIOUS_ACTIVE_APP = "n_previousActiveApp";
    private static final String SHARED_PREF_TX_DATA_TOTAL = "n_txDataTotal";
    private static final String SHARED_PREF_RX_DATA_TOTAL = "n_rxDataTotal";
    private static final String SHARED_PREF_TX_DATA_MOBILE = "n_txDataMobile";
    private static final String SHARED_PREF_RX_DATA_MOBILE = "n_rxDataMobile";

    /**
     * These are in-memory copies set only by setAccessToken and setRefreshToken. They are null
     * until set in this process, in which case the getters fall back to the file.
     */
    private String accessToken;

    private String refreshToken;
    /**
     * Created at class load, but its context stays null until getInstance is first called.
     */
    private final static PrefModel instance = new PrefModel();
    private static final String LOGTAG = "PrefModel";

    /**
     * Shared by all callers and overwritten on each getInstance, always with an application
     * context.
     */
    private Context context;

    private PrefModel() {
    }

    /**
     * A null c throws here, before the shared context is touched.
     */
    public static PrefModel getInstance(Context c) {
        instance.context = c.getApplicationContext();
        return instance;
    }

    /**
     * Returns the cached token when non-null, otherwise the stored one, otherwise null.
     */
    public String getAccessToken() {
        if (accessToken != null) return accessToken;
        return getSharedPreferences().getString(SHARED_PREF_ACCESS_TOKEN, null);
    }

    /**
     * Rebuilds the schedule saved by setBackgroundSpeedRequest. Missing keys give a null start
     * time, interval 0, a null unit and delay 0. A stored unit is parsed with TimeUnit.valueOf, so
     * "MINUTES" gives TimeUnit.MINUTES, while a name that is not a TimeUnit constant throws
     * IllegalArgumentException.
     */
    public PeriodicSpeedTestRequestParams getBackgroundSpeedRequest(){
        PeriodicSpeedTestRequestParams ret = new PeriodicSpeedTestRequestParams();

        String startTime = getSharedPreferences().getString(SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_START_HH_MM, null);
        int interval = getSharedPreferences().getInt(SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_REPEAT_INTERVAL, 0);
        String timeUnitStr = getSharedPreferences().getString(SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_REPEAT_TIME_UNIT, null);
        long initialDelay = getSharedPreferences().getLong(SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_INIT_DELAY, 0);

        TimeUnit timeUnit = null;
        if(timeUnitStr != null)
            timeUnit = TimeUnit.valueOf(timeUnitStr);

        ret.setSchedule(startTime, interval, timeUnit);
        ret.setInitialDelay(initialDelay);

        return ret;
    }

    /**
     * Most string getters here default to "", but this one returns null when unset, as do
     * getPreviousActiveApp and getSdkBaseUrl.
     */
    public String getCarConnectionType(){
        return getSharedPreferences().getString(SHARED_PREF_CAR_CONNECTION_TYPE, null);
    }

    public String getClientName() {
        return getSharedPreferences().getString(SHARED_PREF_CLIENT_NAME, "");
    }

    public String getClientPassword() {
        return getSharedPreferences().getString(SHARED_PREF_CLIENT_PASSWORD, "");
    }

    public String getCompany() {
        return getSharedPreferences().getString(SHARED_PREF_COMPANY, "");
    }

    /**
     * 0 means never recorded, and the same holds for the other long timestamp getters in this
     * class.
     */
    public long getDeviceStatsLastTimeSent(){
        return getSharedPreferences().getLong(SHARED_PREF_DEVICE_STATS_LAST_TIME_SENT, 0);
    }

    public String getFirebaseToken() {
        return getSharedPreferences().getString(PROPERTY_REG_ID, "");
    }

    public long getFirebaseTokenLastTimeUpdated() {
        return getSharedPreferences().getLong(SHARED_PREF_LAST_TIME_FIREBASE_TOKEN_UPDATE, 0);
    }

    public String getInstanceId() {
        return getSharedPreferences().getString(PROPERTY_INSTANCE_ID, "");
    }

    public long getLastBackgroundSpeedTest() {
        return getSharedPreferences().getLong(SHARED_PREF_LAST_BACKGROUND_SPEED_TEST, 0);
    }

    /**
     * The return type is boxed, but the value is the stored long or 0, never null.
     */
    public Long getLastJobCheck() {
        return getSharedPreferences().getLong(SHARED_PREF_LAST_JOB_CHECK, 0);
    }

    public long getLastNpsSent(){
        return getSharedPreferences().getLong(SHARED_PREF_LAST_NPS_SENT, 0);
    }

    public long getLastTimeCellInfoUpdateRequest() {
        return getSharedPreferences().getLong(SHARED_PREF_LAST_CELL_INFO_UPDATE_REQUEST, 0);
    }

    public long getLastTimeCheckForChange() {
        return getSharedPreferences().getLong(SHARED_PREF_LAST_TIME_CHECK_FOR_CHANGE, 0);
    }

    public long getLastTimeConfPull() {
        return getSharedPreferences().getLong(SHARED_PREF_LAST_TIME_CONF_PULL, 0);
    }

    public String getMsisdn() {
        return getSharedPreferences().getString(SHARED_PREF_MSISDN, "");
    }

    public String getName() {
        return getSharedPreferences().getString(SHARED_PREF_NAME, "");
    }

    public String getNotes() {
        return getSharedPreferences().getString(SHARED_PREF_NOTES, "");
    }

    public boolean getPhoneVerified() {
        return getSharedPreferences().getBoolean(SHARED_PREF_PHONE_VERIFIED, false);
    }

    public String getPrevState() {
        return getSharedPreferences().getString(SHARED_PREF_PREV_STATE, "");
    }

    /**
     * Returns null when never set. ScreenOnRunnable resets it to "" on unlock, so callers may see
     * either "" or null as the empty case.
     */
    public String getPreviousActiveApp() {
        return getSharedPreferences().getString(SHARED_PREF_PREVIOUS_ACTIVE_APP, null);
    }

    /**
     * Values are kept per subscription under "n_prev_gcid_<id>", so id 3 reads "n_prev_gcid_3". A
     * null id returns null without touching the file, while an id with nothing stored returns "".
     */
    public String getPreviousGcid(Integer subscriptionId) {
        if (subscriptionId == null) return null;
        return getSharedPreferences().getString(SHARED_PREF_PREV_GCID + "_" + subscriptionId, "");
    }

    public String getRefreshToken() {
        if (refreshToken != null) return refreshToken;
        return getSharedPreferences().getString(SHARED_PREF_REFRESH_TOKEN, null);
    }

    /**
     * Counters are kept per mode under a suffixed key, so mode 1 reads "n_rxDataMobile_1". Each
     * mode defaults to 0 independently.
     */
    public long getRxDataMobile(int mode) {
        return getSharedPreferences().getLong(SHARED_PREF_RX_DATA_MOBILE + "_" + mode, 0L);
    }

    public long getRxDataTotal() {
        return getSharedPreferences().getLong(SHARED_PREF_RX_DATA_TOTAL, 0L);
    }

    public String getSdkBaseUrl() {
        return getSharedPreferences().getString(SHARED_PREF_SDK_BASE_URL, null);
    }

    public long getServiceStartTime() {
        return getSharedPreferences().getLong(SHARED_PREF_SERVICE_START_TIME, 0);
    }

    /**
     * Needs the context set by getInstance. If getInstance was never called, context is null and
     * this throws NullPointerException.
     */
    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public long getTimeOfLastLatencyTest() {
        return getSharedPreferences().getLong(SHARED_PREF_TIME_OF_LAST_LATENCY_TEST, 0);
    }

    public long getTimeOfLastSpeedTest() {
        return getSharedPreferences().getLong(SHARED_PREF_TIME_OF_LAST_SPEED_TEST, 0);
    }

    public long getTxDataMobile(int mode) {
        return getSharedPreferences().getLong(SHARED_PREF_TX_DATA_MOBILE + "_" + mode, 0L);
    }

    public long getTxDataTotal() {
        return getSharedPreferences().getLong(SHARED_PREF_TX_DATA_TOTAL, 0L);
    }

    public String getUserName() {
        return getSharedPreferences().getString(SHARED_PREF_USER_NAME, "");
    }

    public String getUserPassword() {
        return getSharedPreferences().getString(SHARED_PREF_USER_PASSWORD, "");
    }

    /**
     * Defaults to false when never saved. setSharedPrefScreenOn(null) leaves the stored value
     * unchanged.
     */
    public Boolean isSharedPrefScreenOn() {
        return getSharedPreferences().getBoolean(SHARED_PREF_SCREEN_ON, false);
    }

    public boolean isTurnedOffByParentApp() {
        return getSharedPreferences().getBoolean(SHARED_PREF_TURNED_OFF_BY_PARENT_APP, false);
    }

    /**
     * Passing null clears the cache and removes the key, since putString with null acts as remove,
     * so getAccessToken then returns null.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        getSharedPreferences().edit().putString(SHARED_PREF_ACCESS_TOKEN, accessToken).apply();
    }

    /**
     * Writes all four schedule fields in one editor, so they are applied together. A null
     * requestParams stores delay and interval 0 and removes the unit and start-time keys, which
     * getBackgroundSpeedRequest then reads back as null. The unit is stored via toString(), which
     * for TimeUnit is the constant name that valueOf expects.
     */
    public void setBackgroundSpeedRequest(PeriodicSpeedTestRequestParams requestParams){
        getSharedPreferences().edit()
                .putLong(SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_INIT_DELAY, requestParams != null ? requestParams.getInitialDelay() : 0)
                .putInt(SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_REPEAT_INTERVAL, requestParams != null ? requestParams.getRepeatInterval() : 0)
                .putString(SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_REPEAT_TIME_UNIT, requestParams != null && requestParams.getRepeatTimeUnit() != null ? requestParams.getRepeatTimeUnit().toString() : null)
                .putString(SHARED_PREF_BACKGROUND_SPEED_TEST_REQUEST_START_HH_MM, requestParams != null ? requestParams.getStartTimeHHmm() : null).apply();

    }

    public void setCarConnectionType(String carConnectionType){
        getSharedPreferences().edit().putString(SHARED_PREF_CAR_CONNECTION_TYPE, carConnectionType).apply();
    }

    public void setClientName(String value) {
        getSharedPreferences().edit().putString(SHARED_PREF_CLIENT_NAME, value).apply();
    }

    public void setClientPassword(String password) {
        getSharedPreferences().edit().putString(SHARED_PREF_CLIENT_PASSWORD, password).apply();
    }

    public void setCompany(String value) {
        getSharedPreferences().edit().putString(SHARED_PREF_COMPANY, value).apply();
    }

    public void setDeviceStatsLastTimeSent(long value){
        getSharedPreferences().edit().putLong(SHARED_PREF_DEVICE_STATS_LAST_TIME_SENT, value).apply();
    }

    public void setExpiresAt(long expiresAt) {
        getSharedPreferences().edit().putLong(SHARED_PREF_TOKEN_EXPIRES_IN, expiresAt).apply();
    }

    public void setFirebaseToken(String registrationId) {
        getSharedPreferences().edit().putString(PROPERTY_REG_ID, registrationId).apply();
    }

    public void setFirebaseTokenLastTimeUpdated(long value) {
        getSharedPreferences().edit().putLong(SHARED_PREF_LAST_TIME_FIREBASE_TOKEN_UPDATE, value).apply();
    }

    public void setInstanceId(String value) {
        getSharedPreferences().edit().putString(PROPERTY_INSTANCE_ID, value).apply();
    }

    public void setLastBackgroundSpeedTest(long time) {
        getSharedPreferences().edit().putLong(SHARED_PREF_LAST_BACKGROUND_SPEED_TEST, time).apply();
    }

    /**
     * The value must be non-null because it is unboxed for putLong.
     */
    public void setLastJobCheck(Long value) {
        getSharedPreferences().edit().putLong(SHARED_PREF_LAST_JOB_CHECK, value).apply();
    }

    public void setLastNpsSent(long value){
        getSharedPreferences().edit().putLong(SHARED_PREF_LAST_NPS_SENT, value).apply();
    }

    public void setLastTimeCellInfoUpdateRequest(long value) {
        getSharedPreferences().edit().putLong(SHARED_PREF_LAST_CELL_INFO_UPDATE_REQUEST, value).apply();
    }

    public void setLastTimeCheckForChange(long value) {
        getSharedPreferences().edit().putLong(SHARED_PREF_LAST_TIME_CHECK_FOR_CHANGE, value).apply();
    }

    public void setLastTimeConfPull(long newLastTimeConfPull) {
        getSharedPreferences().edit().putLong(SHARED_PREF_LAST_TIME_CONF_PULL, newLastTimeConfPull).apply();
    }

    public void setMsisdn(String msisdn) {

        // A plus is prefixed only to a non-blank value that lacks one and whose trimmed length
        // exceeds one, and the trimmed form then replaces the input. For example, " 12345 "
        // becomes "+12345", while "5" and " 5 " are left as they are.
        if (msisdn != null && !"".equals(msisdn.trim()) && !msisdn.trim().startsWith("+") && msisdn.trim().length() > 1)
            msisdn = "+" + msisdn.trim();

        // The number is stored only if something other than plus and minus signs remains. "--",
        // which became "+--", and "+" are therefore dropped, and null or blank input keeps the
        // previous number.
        if (msisdn != null && !"".equals(msisdn.trim().replace("+", "").replace("-", "")))
            getSharedPreferences().edit().putString(SHARED_PREF_MSISDN, msisdn).apply();

    }

    public void setName(String value) {
        getSharedPreferences().edit().putString(SHARED_PREF_NAME, value).apply();
    }

    public void setNotes(String value) {
        getSharedPreferences().edit().putString(SHARED_PREF_NOTES, value).apply();
    }

    public void setPhoneVerified(boolean value) {
        getSharedPreferences().edit().putBoolean(SHARED_PREF_PHONE_VERIFIED, value).apply();
    }

    public void setPrevState(String value) {
        getSharedPreferences().edit().putString(SHARED_PREF_PREV_STATE, value).apply();
    }

    public void setPreviousActiveApp(String value) {
        getSharedPreferences().edit().putString(SHARED_PREF_PREVIOUS_ACTIVE_APP, value).apply();
    }

    /**
     * Uses the same "<key>_<id>" scheme as getPreviousGcid, so a value is found only when both use
     * the same id.
     */
    public void setPreviousGcid(Integer subscriptionId, String gcid) {
        getSharedPreferences().edit().putString(SHARED_PREF_PREV_GCID + "_" + subscriptionId, gcid).apply();
    }

    /**
     * Follows the same cache-then-persist pattern as setAccessToken, including clearing both on
     * null.
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        getSharedPreferences().edit().putString(SHARED_PREF_REFRESH_TOKEN, refreshToken).apply();
    }

    /**
     * Writes the per-mode key that getRxDataMobile reads back with the same mode. setTxDataMobile
     * mirrors this for sent bytes.
     */
    public void setRxDataMobile(long bytes, int mode) {
        getSharedPreferences().edit().putLong(SHARED_PREF_RX_DATA_MOBILE + "_" + mode, bytes).apply();
    }

    public void setRxDataTotal(long bytes) {
        getSharedPreferences().edit().putLong(SHARED_PREF_RX_DATA_TOTAL, bytes).apply();
    }

    public void setSdkBaseUrl(String baseUrl) {
        getSharedPreferences().edit().putString(SHARED_PREF_SDK_BASE_URL, baseUrl).apply();
    }

    public void setServiceStartTime(long l) {
        getSharedPreferences().edit().putLong(SHARED_PREF_SERVICE_START_TIME, l).apply();
    }

    /**
     * The requested value is logged even when it is null, but only a non-null value is written.
     */
    public void setSharedPrefScreenOn(Boolean on) {
        CCLog.d(context, LOGTAG, "Saving screen status to shared preferences. Screen is on: "+on);

        if (on != null) {
            getSharedPreferences().edit().putBoolean(SHARED_PREF_SCREEN_ON, on).apply();
        }
    }

    public void setTimeOfLastLatencyTest(long currentTimeMillis) {
        getSharedPreferences().edit().putLong(SHARED_PREF_TIME_OF_LAST_LATENCY_TEST, currentTimeMillis).apply();
    }

    public void setTimeOfLastSpeedTest(long currentTimeMillis) {
        getSharedPreferences().edit().putLong(SHARED_PREF_TIME_OF_LAST_SPEED_TEST, currentTimeMillis).apply();
    }

    public void setTurnedOffByParentApp(boolean on) {
        getSharedPreferences().edit().putBoolean(SHARED_PREF_TURNED_OFF_BY_PARENT_APP, on).apply();
    }

    public void setTxDataMobile(long bytes, int mode) {
        getSharedPreferences().edit().putLong(SHARED_PREF_TX_DATA_MOBILE + "_" + mode, bytes).apply();
    }

    public void setTxDataTotal(long bytes) {
        getSharedPreferences().edit().putLong(SHARED_PREF_TX_DATA_TOTAL, bytes).apply();
    }

    public void setUserName(String value) {
        getSharedPreferences().edit().putString(SHARED_PREF_USER_NAME, value).apply();
    }

    public void setUserPassword(String value) {
        getSharedPreferences().edit().putString(SHARED_PREF_USER_PASSWORD, value).apply();
    }
}
