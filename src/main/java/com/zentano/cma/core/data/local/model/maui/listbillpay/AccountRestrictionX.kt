/*
 * Names one restriction and carries its ppv_inhibit_status and deauth_status objects; every field
 * defaults to null when its key is absent.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class AccountRestrictionX(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("ppv_inhibit_status")
    val ppvInhibitStatus: ARPpvInhibitStatus? = null,
    @SerializedName("deauth_status")
    val deauthStatus: ARDeauthStatus? = null,
)
