package com.zentano.cma.core.data.local

import com.zentano.cma.core.data.local.DataStorePreferenceStorage.PreferencesKeys
import h2.c_2

/**
 * Resets one key per call in order; if a call throws, later keys keep their earlier values.
 */
suspend fun c_2.logout() {
    i(PreferencesKeys.PREF_ACCESS_TOKEN, "")
    i(PreferencesKeys.PREF_MAUI_TOKEN, "")
    i(PreferencesKeys.PREF_SINCE_MODIFIED, "")
    i(PreferencesKeys.PREF_USER_NAME, "")
    i(PreferencesKeys.PREF_USER_NAME, "")
    i(PreferencesKeys.PREF_DEAD_SPOT_LAST_CHECKED, "")
    i(PreferencesKeys.PREF_FAILED_MOP_DISPLAY_NAME, "")
    i(PreferencesKeys.PREF_PASSWORD, "")
    i(PreferencesKeys.PREF_WLAN_DETAIL, "")
    i(PreferencesKeys.PREF_DEVICE_MODEL, "")
    i(PreferencesKeys.PREF_HOME_QOE, "")
    // Timestamps reset to 0L and counters to 0, not to empty strings.
    i(PreferencesKeys.PREF_MAUI_TOKEN_TIME_STAMP, 0L)
    i(PreferencesKeys.PREF_SERVICE_RESTORING_TIME_STAMP, 0L)
    i(PreferencesKeys.PREF_APP_RATING_LAST_INVOKED, "")
    i(PreferencesKeys.PREF_SESSION_COUNT, 0)
    i(PreferencesKeys.PREF_BILL_PAID_COUNT, 0)
    i(PreferencesKeys.PREF_EOID, "")
    i(PreferencesKeys.PREF_QUALTRICS_LAST_INVOKED, "")
    i(PreferencesKeys.PREF_ENABLE_APP_RESTART, false)
    i(PreferencesKeys.PREF_IS_MAUI_API_FAILED, false)
    i(PreferencesKeys.PREF_IS_GOOGLE_AD_ENABLED, true) // enable ads by default
    i(PreferencesKeys.PREF_LAUNCH_CHAT, "")
}
