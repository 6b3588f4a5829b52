/*
 * Gson wrapper holding an optional BillPayActivity under the billPayActivity key.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class BillAccountActivity(
    @SerializedName("billPayActivity")
    val billPayActivity: BillPayActivity? = null
)
