/*
 * Sets the ALB session id and XSRF cookie entries on these preferences to empty strings, keeping
 * both keys present.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearAlbCookie() {
    this[DataStorePreferenceStorage.PreferencesKeys.PREF_ALB_SESSION_ID_COOKIE] = ""
    this[DataStorePreferenceStorage.PreferencesKeys.PREF_ALB_XSRF_COOKIE] = ""
}
