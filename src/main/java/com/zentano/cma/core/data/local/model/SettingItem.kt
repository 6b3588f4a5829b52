/*
 * Pairs a setting key with a nullable value that defaults to an empty string.
 */
package com.zentano.cma.core.data.local.model

data class SettingItem(
    val settingKey: String,
    val value: String? = ""
)
