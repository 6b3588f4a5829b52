/*
 * Sealed base for search patterns; each subclass's kind is serialized under JSON key Type.
 */
package com.dradalin.chatsdk.models

import com.google.gson.annotations.SerializedName

sealed class SearchRegex(
    @field:SerializedName("Type") val type: String?,
)
