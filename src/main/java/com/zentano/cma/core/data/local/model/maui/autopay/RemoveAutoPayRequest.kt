/*
 * Request body with one optional "name" field, which Gson omits by default when it is null.
 */
package com.zentano.cma.core.data.local.model.maui.autopay

import com.google.gson.annotations.SerializedName

data class RemoveAutoPayRequest(
    @field:SerializedName("name") val name: String? = null,
)
