package com.zentano.cma.feature_mywifi.data.model.livetopology

import V6.c_2

/**
 * Every field defaults to an empty string yet stays nullable, so check both.
 */
data class Link(
    @c_2("idle")
    val idle: String? = "",
    @c_2("source")
    val source: String? = "",
    @c_2("target")
    val target: String? = "",
    @c_2("target_type")
    val targetType: String? = ""
)
