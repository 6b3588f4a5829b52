/*
 * Adds a result of generic type T to a status code and a nullable error.
 */
package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.repository.http.ASAPPApiV2Error

data class ResponseStatusWithResult<T>(
    val result: T,
    override val status: Int,
    val error: ASAPPApiV2Error?,
) : ApiOperatorResponse
