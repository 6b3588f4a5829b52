/*
 * Copies the config held in ConfigState.configItem into the given DbDataStore, suspending while it
 * saves.
 */
package com.zentano.cma.feature_auth.data

import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore

//data-store save
suspend fun saveConfigFromCache(db :DbDataStore) {
    db.setConfigItems(ConfigState.configItem)
}
