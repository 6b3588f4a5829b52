package com.zentano.cma.feature_ssu.data.remote.response

import V6.c_2
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization accepts input missing any key. Absent flags
 * read as false, and absent objects and strings read as null.
 */
@Serializable
data class OrderLookUpResponse(
    @field:c_2("account")
    val account: Account? = null,
    @field:c_2("internetService")
    val internetService: InternetService? = null,
    @field:c_2("videoService")
    val videoService: VideoService? = null,
    @field:c_2("voiceService")
    val voiceService: VoiceService? = null,
    @field:c_2("activationCode")
    val activationCode: String? = null,
    @field:c_2("isActivated")
    val isActivated: Boolean = false,
    @field:c_2("orderType")
    val orderType: String? = null,
    @field:c_2("installationType")
    val installationType: String? = null,
    @field:c_2("hasVoiceActivationError")
    val hasVoiceActivationError: Boolean = false
)
