/*
 * Holds the extender suppress MAC and a nullable last-checked string, both empty by default.
 */
package com.zentano.cma.core.data.local.model

data class SuppressMacHolder(
    val extenderSuppressMac: String = "",
    val extenderSuppressLastChecked: String? = ""
)
