/*
 * Carries the status code that ApiOperatorResponse requires, plus a nullable error.
 */
package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.repository.http.ASAPPApiV2Error

data class ResponseStatus(
    override val status: Int,
    val error: ASAPPApiV2Error?,
) : ApiOperatorResponse
