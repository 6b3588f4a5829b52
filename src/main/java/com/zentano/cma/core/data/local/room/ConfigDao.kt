/*
 * Declares blocking key/value config storage, where getConfigByKey returns null for a missing key.
 */
package com.zentano.cma.core.data.local.room

import com.zentano.cma.core.data.local.model.ConfigItem

interface ConfigDao {
    fun getAllConfig(): List<ConfigItem>

    fun getConfigByKey(key: String): ConfigItem?

    fun setConfig(config: List<ConfigItem>)
}
