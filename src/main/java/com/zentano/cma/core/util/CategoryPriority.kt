/*
 * Mutable holder pairing a name with a priority (default 1000) and optional pid.
 */
package com.zentano.cma.core.util

data class CategoryPriority(
    var name: String = "",
    var priority: Int = 1000,
    var pid: Int? = null
)
