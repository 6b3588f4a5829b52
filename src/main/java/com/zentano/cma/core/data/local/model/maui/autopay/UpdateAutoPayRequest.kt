/*
 * JSON body for an autopay change; updateMask stays mutable, so it can be set after construction.
 */
package com.zentano.cma.core.data.local.model.maui.autopay

import com.google.gson.annotations.SerializedName

data class UpdateAutoPayRequest(
    @SerializedName("autoPay")
    val autoPay: AutoPayX? = null,
    @SerializedName("updateMask")
    var updateMask: String? = null
)
