/*
 * Describes one account; legacy has no default, so direct construction must pass it, while the
 * other fields default to null.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class AccountsItem(
    @SerializedName("legacy")
    val legacy: Legacy,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("dmca")
    val dmca: Dmca? = null,
    @SerializedName("serviceAddress")
    val serviceAddress: ServiceAddress? = null,
)
