package com.zentano.cma.core.data.local.model.maui.listbillpay

import json.JsonField

/**
 * The raw and display account numbers are optional and independent of each other.
 */
data class Legacy(
    @JsonField("accountNumber")
    val accountNumber: String? = null,

    @JsonField("displayAccountNumber")
    val displayAccountNumber: String? = null
)
