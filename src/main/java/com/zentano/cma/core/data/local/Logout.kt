/*
 * Resets user and session preferences on the receiving MutablePreferences: strings become empty,
 * timestamps and counters become zero, and flags become false, except the ad flag, which is set to
 * true.
 */
package com.zentano.cma.core.data.local

import com.zentano.cma.core.data.local.DataStorePreferenceStorage.PreferencesKeys
import androidx.datastore.preferences.core.MutablePreferences

/**
 * Keys are overwritten rather than removed, so they stay present after logout. The access token
 * and failed MOP collectors emit an empty string whether a key is blank or absent.
 */
suspend fun MutablePreferences.logout() {
    set(PreferencesKeys.PREF_ACCESS_TOKEN, "")
    set(PreferencesKeys.PREF_MAUI_TOKEN, "")
    set(PreferencesKeys.PREF_SINCE_MODIFIED, "")
    set(PreferencesKeys.PREF_USER_NAME, "")
    set(PreferencesKeys.PREF_USER_NAME, "")
    set(PreferencesKeys.PREF_DEAD_SPOT_LAST_CHECKED, "")
    set(PreferencesKeys.PREF_FAILED_MOP_DISPLAY_NAME, "")
    set(PreferencesKeys.PREF_PASSWORD, "")
    set(PreferencesKeys.PREF_WLAN_DETAIL, "")
    set(PreferencesKeys.PREF_DEVICE_MODEL, "")
    set(PreferencesKeys.PREF_HOME_QOE, "")
    set(PreferencesKeys.PREF_MAUI_TOKEN_TIME_STAMP, 0L)
    set(PreferencesKeys.PREF_SERVICE_RESTORING_TIME_STAMP, 0L)
    set(PreferencesKeys.PREF_APP_RATING_LAST_INVOKED, "")
    set(PreferencesKeys.PREF_SESSION_COUNT, 0)
    set(PreferencesKeys.PREF_BILL_PAID_COUNT, 0)
    set(PreferencesKeys.PREF_EOID, "")
    set(PreferencesKeys.PREF_QUALTRICS_LAST_INVOKED, "")
    set(PreferencesKeys.PREF_ENABLE_APP_RESTART, false)
    set(PreferencesKeys.PREF_IS_MAUI_API_FAILED, false)
    set(PreferencesKeys.PREF_IS_GOOGLE_AD_ENABLED, true) // enable ads by default
    set(PreferencesKeys.PREF_LAUNCH_CHAT, "")
}
