/*
 * Holds the text pieces of a message read from JSON: a main message, extra info, a note, an intro
 * and outro, and a link's text and URL.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a missing key leaves null rather than empty text.
 */
data class Message  (
    @field:SerializedName("mainmsg") val mainmsg: String? = null,
    @field:SerializedName("additionalInfo") val additionalInfo: String? = null,
    @field:SerializedName("additionalInfoMsg") val additionalInfoMsg: String? = null,
    @field:SerializedName("note") val note: String? = null,
    @field:SerializedName("linkText") val linkText: String? = null,
    @field:SerializedName("linkURL") val linkURL: String? = null,
    @field:SerializedName("intro") val intro: String? = null,
    @field:SerializedName("outro") val outro: String? = null
)
