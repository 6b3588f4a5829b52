/*
 * Wraps one bill message whose only field is its text description.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class BillMessagesItem(
    @field:SerializedName("description")
    val description: String? = null
)
