package com.zentano.cma.feature_appoinment.domain.model

import V6.c_2
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys yield null; only name is mutable.
 */
@Serializable
data class DatesItem(

    @c_2("datesId")
    val datesId: Int? = null,

    @c_2("name")
    var name: String? = null,

    @c_2("date")
    val date: String? = null,

    @c_2("slots")
    val slots: List<SlotsItem>? = null
)
