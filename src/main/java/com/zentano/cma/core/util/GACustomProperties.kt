/*
 * Mutable holder of four custom properties, defaulting to empty strings and false.
 */
package com.zentano.cma.core.util

data class GACustomProperties(
    var fixed: String = "",
    var csrTsrType: String = "",
    var intent: String = "",
    var isEmpty: Boolean = false,
)
