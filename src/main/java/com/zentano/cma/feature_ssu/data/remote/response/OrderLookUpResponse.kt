/*
 * Models an order lookup payload with account, internet, video and voice service sections and
 * activation and installation details; every field has a default, so a partial payload still
 * builds.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson reads the SerializedName keys and kotlinx.serialization reads property names; they match,
 * so both map the same JSON.
 */
@Serializable
data class OrderLookUpResponse(
    @field:SerializedName("account")
    val account: Account? = null,
    @field:SerializedName("internetService")
    val internetService: InternetService? = null,
    @field:SerializedName("videoService")
    val videoService: VideoService? = null,
    @field:SerializedName("voiceService")
    val voiceService: VoiceService? = null,
    @field:SerializedName("activationCode")
    val activationCode: String? = null,
    @field:SerializedName("isActivated")
    val isActivated: Boolean = false,
    @field:SerializedName("orderType")
    val orderType: String? = null,
    @field:SerializedName("installationType")
    val installationType: String? = null,
    @field:SerializedName("hasVoiceActivationError")
    val hasVoiceActivationError: Boolean = false,
    @field:SerializedName("hiName")
    val hiName: String? = null,
    @field:SerializedName("jobSummary")
    val jobSummary: String? = null
)
