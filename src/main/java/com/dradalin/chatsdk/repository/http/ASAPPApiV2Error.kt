/*
 * Gson model for an error body whose text sits under the "error" key.
 */
package com.dradalin.chatsdk.repository.http

import com.google.gson.annotations.SerializedName

data class ASAPPApiV2Error(
    @field:SerializedName("error")
    val message: String?
)
