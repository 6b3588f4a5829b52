package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * expiryDate is kept as an unparsed string; every field may be null.
 */
data class BillInserts(
    @JsonField("name")
    val name: String? = null,
    @JsonField("alertText")
    val alertText: String? = null,
    @JsonField("expiryDate")
    val expiryDate: String? = null,
    @JsonField("description")
    val description: String? = null,
)
