/*
 * Carries a named bill insert with its alert text and description, and keeps the expiry date as
 * unparsed text.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class BillInserts(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("alertText")
    val alertText: String? = null,
    @SerializedName("expiryDate")
    val expiryDate: String? = null,
    @SerializedName("description")
    val description: String? = null,
)
