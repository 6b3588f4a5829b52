package com.dradalin.chatsdk.api

/**
 * A response that carries its HTTP status code.
 */
interface ApiOperatorResponse {
    val status: Int

    /**
     * True for 2xx codes.
     */
    val hasGoodStatus: Boolean
        get() = status in 200..299
}
