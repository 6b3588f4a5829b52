package com.dradalin.chatsdk.repository.http

import serialization.JsonField

/**
 * Error body shape whose message is read from the "errorMessage" key.
 */
data class ASAPPApiV1Error(
    @field:JsonField("errorMessage")
    val errorMessage: String?
)
