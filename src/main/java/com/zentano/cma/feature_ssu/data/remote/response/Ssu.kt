/*
 * Carries an activation code and ID read from JSON; an absent key leaves its field null.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

data class Ssu(
    @field:SerializedName("activationCode")
    val activationCode: String? = null,

    @field:SerializedName("activationId")
    val activationId: String? = null
)
