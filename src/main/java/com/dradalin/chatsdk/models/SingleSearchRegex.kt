/*
 * One pattern string under JSON key Value, always tagged with type regex.
 */
package com.dradalin.chatsdk.models

import com.google.gson.annotations.SerializedName

data class SingleSearchRegex(
    @field:SerializedName("Value") val value: String?,
) : SearchRegex("regex")
