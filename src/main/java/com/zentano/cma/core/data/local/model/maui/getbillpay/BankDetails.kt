package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * When fields are absent, the defaults describe a checking account with an empty routing number.
 */
data class BankDetails(
    @JsonField("bankImage")
    val bankImage: String = "checking",
    @JsonField("bankName")
    val bankName: String = "Checking",
    @JsonField("routingNumber")
    val routingNumber: String = ""

)
