package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField

/**
 * State may be null, so callers must handle a missing state.
 */
data class ClientState(
    @JsonField("state")
    val state: State? = null
)
