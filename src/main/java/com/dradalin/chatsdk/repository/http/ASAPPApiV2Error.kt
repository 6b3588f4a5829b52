package com.dradalin.chatsdk.repository.http

import serialization.JsonField

/**
 * Error body shape whose message is read from the "error" key.
 */
data class ASAPPApiV2Error(
    @field:JsonField("error")
    val message: String?
)
