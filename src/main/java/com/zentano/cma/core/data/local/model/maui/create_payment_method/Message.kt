package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * All fields are optional text, so callers must handle any of them, including linkURL, being null.
 */
data class Message  (
    @field:c_2("mainmsg") val mainmsg: String? = null,
    @field:c_2("additionalInfo") val additionalInfo: String? = null,
    @field:c_2("additionalInfoMsg") val additionalInfoMsg: String? = null,
    @field:c_2("note") val note: String? = null,
    @field:c_2("linkText") val linkText: String? = null,
    @field:c_2("linkURL") val linkURL: String? = null,
    @field:c_2("intro") val intro: String? = null,
    @field:c_2("outro") val outro: String? = null
)
