/*
 * A configuration key paired with a nullable value that is empty by default.
 */
package com.zentano.cma.core.data.local.model

data class ConfigItem(
    val configKey: String,
    val value: String? = ""
)
