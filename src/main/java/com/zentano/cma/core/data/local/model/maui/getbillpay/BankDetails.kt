/*
 * Bank entry mapped by Gson, whose defaults describe a checking account with an empty routing
 * number.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class BankDetails(
    @SerializedName("bankImage")
    val bankImage: String = "checking",
    @SerializedName("bankName")
    val bankName: String = "Checking",
    @SerializedName("routingNumber")
    val routingNumber: String = ""

)
