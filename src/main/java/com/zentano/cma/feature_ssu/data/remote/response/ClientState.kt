/*
 * Wraps one optional State value read from the JSON key state.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

data class ClientState(
    @SerializedName("state")
    val state: State? = null
)
