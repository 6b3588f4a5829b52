/*
 * Gson model for an error body whose text sits under the "errorMessage" key.
 */
package com.dradalin.chatsdk.repository.http

import com.google.gson.annotations.SerializedName

data class ASAPPApiV1Error(
    @field:SerializedName("errorMessage")
    val errorMessage: String?
)
