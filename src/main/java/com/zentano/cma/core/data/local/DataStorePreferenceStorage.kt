/*
 * Stores the app's settings and session values in one DataStore of Preferences, behind the
 * PreferenceStorage interface. Each read property maps the shared dataStore.data stream to a
 * single key, so it emits again after every committed edit and either substitutes a default ("",
 * 0, 0L or false) or passes null through when the key is absent. Writes go through storeValue or a
 * direct edit, and each one commits as its own DataStore transaction. Clear methods remove a key
 * so that its readers fall back to their default, and logout wipes every key except the
 * first-launch flag. All key names and types are declared once in PreferencesKeys, and the readers
 * and writers of a value must use the same key.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import javax.inject.Inject

/**
 * The DataStore is injected, so this class does not choose the file behind it. Every property and
 * method here reads or edits that one store.
 */
class DataStorePreferenceStorage @Inject constructor(
    private val dataStore: DataStore<Preferences>
) : PreferenceStorage {

    /**
     * A missing token and a stored empty string both come out as "", so a caller cannot tell
     * "never set" from "set to empty".
     */
    override val accessToken: Flow<String> = dataStore.data.map { it[PreferencesKeys.PREF_ACCESS_TOKEN] ?: "" }
    override val mauiToken: Flow<String> = dataStore.data.map { it[PreferencesKeys.PREF_MAUI_TOKEN] ?: "" }
    override val deviceId: Flow<String> = dataStore.data.map { it[PreferencesKeys.PREF_DEVICE_ID] ?: "" }
    /**
     * Nullable flows like this one emit null when the key was never written or has been removed by
     * a clear method or by logout.
     */
    override val userName: Flow<String?> = dataStore.data.map { it[PreferencesKeys.PREF_USER_NAME] }
    override val passWord: Flow<String?> = dataStore.data.map { it[PreferencesKeys.PREF_PASSWORD] }

    override val sinceModified: Flow<String?> = dataStore.data.map { it[PreferencesKeys.PREF_SINCE_MODIFIED] }
    override val albSessionIdCookie: Flow<String> =
        dataStore.data.map { it[PreferencesKeys.PREF_ALB_SESSION_ID_COOKIE] ?: "" }
    override val albXSRFCookie: Flow<String> = dataStore.data.map { it[PreferencesKeys.PREF_ALB_XSRF_COOKIE] ?: "" }
    override val deadSpotLastChecked: Flow<String?> =
        dataStore.data.map { it[PreferencesKeys.PREF_DEAD_SPOT_LAST_CHECKED] }
    override val failedMOPDisplayName: Flow<String?> =
        dataStore.data.map { it[PreferencesKeys.PREF_FAILED_MOP_DISPLAY_NAME] }
    override val appRatingLastInvoked: Flow<String> =
        dataStore.data.map { it[PreferencesKeys.PREF_APP_RATING_LAST_INVOKED] ?: "" }
    /**
     * Counters read 0 when absent. The update methods below depend on this, because a missing
     * count is treated as 0 and advanced to 1.
     */
    override val billPaidCount: Flow<Int> = dataStore.data.map { it[PreferencesKeys.PREF_BILL_PAID_COUNT] ?: 0 }
    override val sessionCount: Flow<Int> = dataStore.data.map { it[PreferencesKeys.PREF_SESSION_COUNT] ?: 0 }
    override val restartTimer: Flow<String?> = dataStore.data.map { it[PreferencesKeys.PREF_RESTART_TIMER] }
    override val wlanDetail: Flow<String> = dataStore.data.map { it[PreferencesKeys.PREF_WLAN_DETAIL] ?: "" }
    override val deviceModel: Flow<String> = dataStore.data.map { it[PreferencesKeys.PREF_DEVICE_MODEL] ?: "" }
    override val homeQoe: Flow<String> = dataStore.data.map { it[PreferencesKeys.PREF_HOME_QOE] ?: "" }
    /**
     * Reads 0L when absent, so after clearMauiTokenTimeStamp a collector sees 0L rather than null.
     */
    override val mauiTokenTimeStamp: Flow<Long> =
        dataStore.data.map { it[PreferencesKeys.PREF_MAUI_TOKEN_TIME_STAMP] ?: 0L }
    /**
     * Unlike the maui token timestamp, this stays nullable, so after clearServiceRestoreTimeStamp
     * the flow emits null instead of 0L.
     */
    override val serviceRestoreTimeStamp: Flow<Long?> =
        dataStore.data.map { it[PreferencesKeys.PREF_SERVICE_RESTORING_TIME_STAMP] }
    override val eoid: Flow<String> = dataStore.data.map { it[PreferencesKeys.PREF_EOID] ?: "" }
    override val qualtricsTimer: Flow<String> =
        dataStore.data.map { it[PreferencesKeys.PREF_QUALTRICS_TIMER_VALUE] ?: "" }
    override val qualtricsLastInvoked: Flow<String> =
        dataStore.data.map { it[PreferencesKeys.PREF_QUALTRICS_LAST_INVOKED] ?: "" }
    override val permissionLastUsed: Flow<String?> =
        dataStore.data.map { it[PreferencesKeys.PREF_PERMISSION_LAST_USED] }
    override val qualtricsPopupCount: Flow<Int> =
        dataStore.data.map { it[PreferencesKeys.PREF_QUALTRICS_POPUP_COUNT] ?: 0 }
    /**
     * Boolean flags default to false when unset, so clearing one of them reads the same as
     * explicitly storing false.
     */
    override val appRatingAllowed: Flow<Boolean> =
        dataStore.data.map { it[PreferencesKeys.PREF_IS_APP_RATING_ALLOWED] ?: false }
    override val mauAPIFailed: Flow<Boolean> = dataStore.data.map { it[PreferencesKeys.PREF_IS_MAUI_API_FAILED] ?: false }
    override val enableAppRestart: Flow<Boolean> =
        dataStore.data.map { it[PreferencesKeys.PREF_ENABLE_APP_RESTART] ?: false }
    override val googleAdEnabled: Flow<Boolean> =
        dataStore.data.map { it[PreferencesKeys.PREF_IS_GOOGLE_AD_ENABLED] ?: false }
    /**
     * The raw first-launch value keeps its null here. isFirstLaunchFlow later maps that null to
     * true. This property is initialized before it because Kotlin runs property initializers in
     * declaration order.
     */
    private val firstLaunchFlow: Flow<Boolean?> = dataStore.data.map { it[PreferencesKeys.FIRST_LAUNCH] }

    override val phoneNumber: Flow<String?> = dataStore.data.map { it[PreferencesKeys.PREF_PHONE_NUMBER] }
    override val phoneStatus: Flow<String?> = dataStore.data.map { it[PreferencesKeys.PREF_PHONE_STATUS] }
    override val orderLookUpDisplayName: Flow<String?> =
        dataStore.data.map { it[PreferencesKeys.PREF_ORDER_LOOKUP_DISPLAY_NAME] }

    override val hasExtendersOrStreams: Flow<Boolean> =
        dataStore.data.map { it[PreferencesKeys.PREF_HAS_EXTENDERS_OR_STREAMS] ?: false }
    override val createOptimumIdSeenBefore: Flow<Boolean> =
        dataStore.data.map { it[PreferencesKeys.PREF_CREATE_OPTIMUM_ID_SEEN_BEFORE] ?: false }
    override val localActivatedActivationCode: Flow<String> =
        dataStore.data.map { it[PreferencesKeys.PREF_LOCAL_ACTIVATED_ACTIVATION_CODE] ?: "" }

    override suspend fun logout() {
        // The read, the clear and the write-back all run inside one edit transaction, so no
        // collector ever sees the store empty without the flag. If the flag was never set, it is
        // written back as true. A stored false stays false.
        dataStore.edit { preferences ->
            val firstLaunchValue = preferences[PreferencesKeys.FIRST_LAUNCH] ?: true
            preferences.clear()
            // This write must come after clear(), which removes every key, the first-launch flag
            // included.
            preferences[PreferencesKeys.FIRST_LAUNCH] = firstLaunchValue
        }
    }

    override suspend fun setFirstLaunch(isFirstLaunch: Boolean) {
        storeValue(PreferencesKeys.FIRST_LAUNCH, isFirstLaunch)
    }

    override suspend fun setAccessToken(accessToken: String) {
        storeValue(PreferencesKeys.PREF_ACCESS_TOKEN, accessToken)
    }

    override suspend fun setSinceModified(sinceModified: String) {
        storeValue(PreferencesKeys.PREF_SINCE_MODIFIED, sinceModified)
    }

    /**
     * The parameter is named accessToken, but the value goes to the maui token key, not the access
     * token key.
     */
    override suspend fun setMauiToken(accessToken: String) {
        storeValue(PreferencesKeys.PREF_MAUI_TOKEN, accessToken)
    }

    override suspend fun setDeviceId(deviceId: String) {
        storeValue(PreferencesKeys.PREF_DEVICE_ID, deviceId)
    }

    override suspend fun setUserName(userName: String) {
        storeValue(PreferencesKeys.PREF_USER_NAME, userName)
    }

    override suspend fun setPassword(passWord: String) {
        storeValue(PreferencesKeys.PREF_PASSWORD, passWord)
    }

    override suspend fun setAlbSessionIdCookie(albSessionIdCookie: String) {
        storeValue(PreferencesKeys.PREF_ALB_SESSION_ID_COOKIE, albSessionIdCookie)
    }

    override suspend fun setAlbXSRFCookie(albXSRFCookie: String) {
        storeValue(PreferencesKeys.PREF_ALB_XSRF_COOKIE, albXSRFCookie)
    }

    override suspend fun setDeadSpotLastChecked(deadSpotLastChecked: String) {
        storeValue(PreferencesKeys.PREF_DEAD_SPOT_LAST_CHECKED, deadSpotLastChecked)
    }

    override suspend fun setFailedMOPDisplayName(failedMOPDisplayName: String) {
        storeValue(PreferencesKeys.PREF_FAILED_MOP_DISPLAY_NAME, failedMOPDisplayName)
    }

    override suspend fun setAppRatingLastInvoked(appRatingLastInvoked: String) {
        storeValue(PreferencesKeys.PREF_APP_RATING_LAST_INVOKED, appRatingLastInvoked)
    }

    /**
     * The Int is written exactly as given. It does not pass through the wrap rule in
     * updateBillPaidCount, so a caller can store a value above 3 here.
     */
    override suspend fun setBillPaidCount(successfullyPaidBillThroughQuickPay: Int) {
        storeValue(PreferencesKeys.PREF_BILL_PAID_COUNT, successfullyPaidBillThroughQuickPay)
    }

    override suspend fun setRestartTimer(timer: String) {
        storeValue(PreferencesKeys.PREF_RESTART_TIMER, timer)
    }

    override suspend fun setWlanDetail(wlanDetailString: String) {
        storeValue(PreferencesKeys.PREF_WLAN_DETAIL, wlanDetailString)
    }

    override suspend fun setSessionCount(sessionCount: Int) {
        storeValue(PreferencesKeys.PREF_SESSION_COUNT, sessionCount)
    }

    override suspend fun setDeviceModel(deviceModelString: String) {
        storeValue(PreferencesKeys.PREF_DEVICE_MODEL, deviceModelString)
    }

    override suspend fun setHomeQoe(homeQoeString: String) {
        storeValue(PreferencesKeys.PREF_HOME_QOE, homeQoeString)
    }

    override suspend fun setTimerforQualtrics(timer: String) {
        storeValue(PreferencesKeys.PREF_QUALTRICS_TIMER_VALUE, timer)
    }

    override suspend fun setPermissionLastUsed(permissionLastUsed: String) {
        storeValue(PreferencesKeys.PREF_PERMISSION_LAST_USED, permissionLastUsed)
    }

    override suspend fun setQualtricsPopupCount(popupCount: Int) {
        storeValue(PreferencesKeys.PREF_QUALTRICS_POPUP_COUNT, popupCount)
    }

    // Cycles the session counter, wrapping back to 0 after 6
    override suspend fun updateSessionCount() {
        // first() takes a single snapshot of the current count. A missing key yields 0 from the
        // sessionCount default, so the first call stores 1.
        val value = sessionCount.first()
        // Only an exact 6 wraps: 5 becomes 6 and 6 becomes 0. A value above 6 stored through
        // setSessionCount keeps growing by one on each call.
        if (value == 6) {
            setSessionCount(0)
        } else {
            setSessionCount(value + 1)
        }
    }

    // Cycles the paid-bill counter, wrapping back to 0 after 3
    override suspend fun updateBillPaidCount() {
        // Same pattern with a limit of 3: absent gives 0 and stores 1, 2 becomes 3, and 3 becomes
        // 0. Only an exact 3 resets the count.
        val value = billPaidCount.first()
        if (value == 3) {
            setBillPaidCount(0)
        } else {
            setBillPaidCount(value + 1)
        }
    }

    override suspend fun setMauiTokenTimeStamp(mauiTokenTimeStamp: Long) {
        storeValue(PreferencesKeys.PREF_MAUI_TOKEN_TIME_STAMP, mauiTokenTimeStamp)
    }

    override suspend fun setServiceRestoreTimeStamp(serviceRestoreTimeStamp: Long) {
        storeValue(PreferencesKeys.PREF_SERVICE_RESTORING_TIME_STAMP, serviceRestoreTimeStamp)
    }

    override suspend fun setEoid(eoid: String) {
        storeValue(PreferencesKeys.PREF_EOID, eoid)
    }

    /**
     * Removing the key differs from storing 0L only in what sits on disk, since the reader maps
     * both to 0L.
     */
    override suspend fun clearMauiTokenTimeStamp() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_MAUI_TOKEN_TIME_STAMP) }
    }

    override suspend fun clearServiceRestoreTimeStamp() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_SERVICE_RESTORING_TIME_STAMP) }
    }

    override suspend fun clearPassWord() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_PASSWORD) }
    }

    override suspend fun clearAppRatingLastInvoked() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_APP_RATING_LAST_INVOKED) }
    }

    override suspend fun clearDeadSpotLastChecked() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_DEAD_SPOT_LAST_CHECKED) }
    }

    /**
     * Both cookie keys are removed in one transaction, so no reader ever observes one cookie
     * cleared while the other remains.
     */
    override suspend fun clearAlbCookie() {
        dataStore.edit { preferences ->
            preferences.remove(PreferencesKeys.PREF_ALB_SESSION_ID_COOKIE)
            preferences.remove(PreferencesKeys.PREF_ALB_XSRF_COOKIE)
        }
    }

    override suspend fun clearFailedMopDisplayName() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_FAILED_MOP_DISPLAY_NAME) }
    }

    override suspend fun setQualtricsLastInvoked(qualtricsLastInvoked: String) {
        storeValue(PreferencesKeys.PREF_QUALTRICS_LAST_INVOKED, qualtricsLastInvoked)
    }

    /**
     * Despite the "is" prefix, this writes the flag rather than reading it. The value is read back
     * through appRatingAllowed.
     */
    override suspend fun isAppRatingAllowed(isallowed: Boolean) {
        storeValue(PreferencesKeys.PREF_IS_APP_RATING_ALLOWED, isallowed)
    }

    /**
     * Writes the flag that mauAPIFailed reads. Absent reads as false.
     */
    override suspend fun isMauiAPIFailed(isFailed: Boolean) {
        storeValue(PreferencesKeys.PREF_IS_MAUI_API_FAILED, isFailed)
    }

    override suspend fun enableAppRestart(isEnable: Boolean) {
        storeValue(PreferencesKeys.PREF_ENABLE_APP_RESTART, isEnable)
    }

    override suspend fun isGoogleAdEnabled(isEnable: Boolean) {
        storeValue(PreferencesKeys.PREF_IS_GOOGLE_AD_ENABLED, isEnable)
    }

    /**
     * A missing first-launch key reads as true, which matches the default that logout writes back,
     * so a fresh install and a wiped store both report a first launch.
     */
    override val isFirstLaunchFlow: Flow<Boolean> = firstLaunchFlow.map { it ?: true }

    override suspend fun savePhoneNumber(phoneNumber: String) {
        storeValue(PreferencesKeys.PREF_PHONE_NUMBER, phoneNumber)
    }

    override suspend fun savePhoneStatus(phoneStatus: String) {
        storeValue(PreferencesKeys.PREF_PHONE_STATUS, phoneStatus)
    }

    override suspend fun saveOrderLookUpDisplayName(displayName: String) {
        storeValue(PreferencesKeys.PREF_ORDER_LOOKUP_DISPLAY_NAME, displayName)
    }

    /**
     * After removal, phoneNumber emits null. The clear methods for phoneStatus and
     * orderLookUpDisplayName below behave the same way for their own keys.
     */
    override suspend fun clearPhoneNumber() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_PHONE_NUMBER) }
    }

    override suspend fun clearPhoneStatus() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_PHONE_STATUS) }
    }

    override suspend fun clearOrderLookUpDisplayName() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_ORDER_LOOKUP_DISPLAY_NAME) }
    }

    /**
     * This writes the key that the lastETR getter further down reads. logout does not keep it.
     */
    override suspend fun setLastETR(lastETR: String) {
        storeValue(PreferencesKeys.PREF_LAST_ETR, lastETR)
    }

    override suspend fun setHasExtendersOrStreams(value: Boolean) {
        storeValue(PreferencesKeys.PREF_HAS_EXTENDERS_OR_STREAMS, value)
    }

    override suspend fun clearHasExtendersOrStreams() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_HAS_EXTENDERS_OR_STREAMS) }
    }

    override suspend fun setCreateOptimumIdSeenBefore(value: Boolean) {
        storeValue(PreferencesKeys.PREF_CREATE_OPTIMUM_ID_SEEN_BEFORE, value)
    }

    override suspend fun clearCreateOptimumIdSeenBefore() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_CREATE_OPTIMUM_ID_SEEN_BEFORE) }
    }

    override suspend fun setLocalActivatedActivationCode(activationCode: String) {
        storeValue(PreferencesKeys.PREF_LOCAL_ACTIVATED_ACTIVATION_CODE, activationCode)
    }

    override suspend fun clearLocalActivatedActivationCode() {
        dataStore.edit { it.remove(PreferencesKeys.PREF_LOCAL_ACTIVATED_ACTIVATION_CODE) }
    }

    /**
     * Returns a one-time snapshot instead of a stream, using first() on the data flow. A missing
     * key yields "".
     */
    override suspend fun loadSelfSetupProgress(): String {
        val preferences = dataStore.data.first()
        return preferences[PreferencesKeys.PREF_SELF_SETUP_PROGRESS] ?: ""
    }

    /**
     * This does the same as a storeValue call with the self-setup key: a single-key edit
     * transaction.
     */
    override suspend fun saveSelfSetupProgress(screenName: String) {
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.PREF_SELF_SETUP_PROGRESS] = screenName
        }
    }

    /**
     * Because this is a custom getter, each access builds a new mapped flow, while most other
     * properties create theirs once when the object is constructed.
     */
    override val lastETR: Flow<String?>
        get() = dataStore.data.map { it[PreferencesKeys.PREF_LAST_ETR] }

    override val launchChat: Flow<String?>
        get() = dataStore.data.map { it[PreferencesKeys.PREF_LAUNCH_CHAT] }

    /**
     * Shares its name with the launchChat property but writes the intent string that the property
     * reads back.
     */
    override suspend fun launchChat(chatIntent: String) {
        storeValue(PreferencesKeys.PREF_LAUNCH_CHAT, chatIntent)
    }

    /**
     * The shared type parameter T ties each value to its key's type at compile time, for example
     * an Int only to an intPreferencesKey. Each call commits a separate transaction.
     */
    private suspend fun <T> storeValue(key: Preferences.Key<T>, value: T) {
        dataStore.edit { preferences -> preferences[key] = value }
    }

    companion object {
        const val PREFS_NAME = "cma_datastore"
    }

    /**
     * The string names are the identifiers actually stored in the DataStore. Renaming one leaves
     * values saved under the old name unreachable, and two keys must not share a name.
     */
    object PreferencesKeys {
        val FIRST_LAUNCH = booleanPreferencesKey("first_launch")
        val PREF_ACCESS_TOKEN = stringPreferencesKey("access_token")
        val PREF_MAUI_TOKEN = stringPreferencesKey("maui_token")
        val PREF_DEVICE_ID = stringPreferencesKey("device_id")
        val PREF_USER_NAME = stringPreferencesKey("user_name")
        val PREF_PASSWORD = stringPreferencesKey("user_password")
        val PREF_SINCE_MODIFIED = stringPreferencesKey("since_modified")
        val PREF_ALB_SESSION_ID_COOKIE = stringPreferencesKey("session_id_cookie")
        val PREF_ALB_XSRF_COOKIE = stringPreferencesKey("xsrf_cookie")
        val PREF_DEAD_SPOT_LAST_CHECKED = stringPreferencesKey("deadspot_last_checked")
        val PREF_FAILED_MOP_DISPLAY_NAME = stringPreferencesKey("failed_mop_display_name")
        val PREF_APP_RATING_LAST_INVOKED = stringPreferencesKey("app_rating_last_invoked")
        val PREF_BILL_PAID_COUNT = intPreferencesKey("bill_paid_count")
        val PREF_SESSION_COUNT = intPreferencesKey("session_count")
        val PREF_RESTART_TIMER = stringPreferencesKey("restart_timer")
        val PREF_WLAN_DETAIL = stringPreferencesKey("wlan_detail")
        val PREF_DEVICE_MODEL = stringPreferencesKey("device_model")
        val PREF_HOME_QOE = stringPreferencesKey("home_qoe")
        val PREF_MAUI_TOKEN_TIME_STAMP = longPreferencesKey("maui_token_timestamp")
        val PREF_SERVICE_RESTORING_TIME_STAMP = longPreferencesKey("service_restoring_time_stamp")
        val PREF_EOID = stringPreferencesKey("eoid")
        val PREF_QUALTRICS_TIMER_VALUE = stringPreferencesKey("qualtrics_timer_value")
        val PREF_QUALTRICS_LAST_INVOKED = stringPreferencesKey("qualtrics_last_invoked")
        /**
         * This name carries a "pref_" prefix that the other names lack. It has to stay as written
         * for existing stored values to be read.
         */
        val PREF_PERMISSION_LAST_USED = stringPreferencesKey("pref_permission_last_used")
        val PREF_QUALTRICS_POPUP_COUNT = intPreferencesKey("qualtrics_popup_count")
        val PREF_IS_APP_RATING_ALLOWED = booleanPreferencesKey("app_rating_allowed")
        val PREF_IS_MAUI_API_FAILED = booleanPreferencesKey("maui_api_failed")
        val PREF_ENABLE_APP_RESTART = booleanPreferencesKey("enable_app_restart")
        val PREF_IS_GOOGLE_AD_ENABLED = booleanPreferencesKey("google_ad_enabled")
        val PREF_PHONE_NUMBER = stringPreferencesKey("phone_number")
        val PREF_PHONE_STATUS = stringPreferencesKey("phone_status")
        val PREF_ORDER_LOOKUP_DISPLAY_NAME = stringPreferencesKey("order_lookup_display_name")
        val PREF_LAUNCH_CHAT = stringPreferencesKey("launch_chat_intent")
        val PREF_LAST_ETR = stringPreferencesKey("last_etr")
        /**
         * The boolean keys below have matching clear methods that remove the entry, so their flows
         * fall back to false.
         */
        val PREF_HAS_EXTENDERS_OR_STREAMS = booleanPreferencesKey("has_extenders_or_streams")
        val PREF_CREATE_OPTIMUM_ID_SEEN_BEFORE =
            booleanPreferencesKey("create_optimum_id_seen_before")
        val PREF_LOCAL_ACTIVATED_ACTIVATION_CODE =
            stringPreferencesKey("local_activated_activation_code")
        /**
         * Read and written only through loadSelfSetupProgress and saveSelfSetupProgress. logout
         * removes it along with everything else except the first-launch flag.
         */
        val PREF_SELF_SETUP_PROGRESS = stringPreferencesKey("self_setup_progress")
    }
}
