package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * A missing "seconds" key leaves 0L, so absent and zero look the same.
 */
data class EnrolledOn(

    @JsonField("seconds")
    val seconds: Long = 0L
)
