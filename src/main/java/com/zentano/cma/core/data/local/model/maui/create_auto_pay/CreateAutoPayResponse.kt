/*
 * Gson model that reads back only the parent string from the reply.
 */
package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import com.google.gson.annotations.SerializedName

data class CreateAutoPayResponse(
    @SerializedName("parent")
    val parent: String? = null
)
