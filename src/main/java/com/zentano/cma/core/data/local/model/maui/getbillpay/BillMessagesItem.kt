package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * The only field is a nullable description, null when built without it.
 */
data class BillMessagesItem(
    @field:JsonField("description")
    val description: String? = null
)
