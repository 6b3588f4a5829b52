/*
 * Maps the leading token of a socket frame to a message type; note that "ResponseError" maps to
 * ERROR. Any other string, including null, gives null.
 */
package com.dradalin.chatsdk.repository.socket

internal enum class SocketMessageType {
    RESPONSE, ERROR, EVENT;

    companion object {
        fun from(text: String?): SocketMessageType? =
            when (text) {
                "ResponseError" -> ERROR
                "Response" -> RESPONSE
                "Event" -> EVENT
                else -> null
            }
    }
}
