package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Legacy is the only required field and has no default; every other field defaults to null.
 */
data class AccountsItem(
    @JsonField("legacy")
    val legacy: Legacy,
    @JsonField("name")
    val name: String? = null,
    @JsonField("dmca")
    val dmca: Dmca? = null,
    @JsonField("serviceAddress")
    val serviceAddress: ServiceAddress? = null,
)
