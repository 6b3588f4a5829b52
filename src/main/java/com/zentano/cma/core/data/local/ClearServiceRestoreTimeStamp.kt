package com.zentano.cma.core.data.local

import h2.c_2

/**
 * Uses the Long literal 0L as the reset value, as logout does.
 */
suspend fun c_2.clearServiceRestoreTimeStamp() {
    this.i(DataStorePreferenceStorage.PreferencesKeys.PREF_SERVICE_RESTORING_TIME_STAMP, 0L)
}
