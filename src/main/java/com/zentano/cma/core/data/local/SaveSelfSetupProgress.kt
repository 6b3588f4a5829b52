package com.zentano.cma.core.data.local

import com.zentano.cma.core.data.local.DataStorePreferenceStorage.PreferencesKeys
import h2.c_2

/**
 * Passes screenName as is, with no check for empty or blank names.
 */
suspend fun c_2.saveSelfSetupProgress(screenName: String) {
    i(PreferencesKeys.PREF_SELF_SETUP_PROGRESS, screenName)
}
