package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * The customer account an order belongs to. Absent keys decode as null, or false for
 * hasOptimumId, which tells whether the customer already has a sign-in ID.
 */
@Serializable
data class Account(
    @SerializedName("accountNumber")
    val number: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("hasOptimumId")
    val hasOptimumId: Boolean = false
)
