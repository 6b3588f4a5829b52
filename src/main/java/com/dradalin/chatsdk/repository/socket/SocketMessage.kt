/*
 * Parses pipe-delimited text frames into a type, an optional request id and an optional content
 * string. parse rejects null text, text without a pipe, and an unknown first token. RESPONSE and
 * ERROR frames are read as type|id|content, and EVENT frames as type|content.
 */
package com.dradalin.chatsdk.repository.socket

import com.dradalin.chatsdk.ASAPPLog

internal class SocketMessage(val type: SocketMessageType,
                             val requestId: Int?,
                             val content: String?) {
    /**
     * Exact match on the whole content, so any extra text makes this false.
     */
    val isInvalidAuthMessage: Boolean
        get() = content == "invalid_auth"

    val isTokenExpiredMessage: Boolean
        get() = content == "token_expired"


    override fun toString(): String =
        "<$TAG>: type=$type; requestId=$requestId; content=$content;"

    companion object {
        private val TAG = SocketMessage::class.java.simpleName
        fun parse(text: String?): SocketMessage? {
            if (text == null) {
                return null
            }

            if (!text.contains("|")) {
                ASAPPLog.w(TAG, "parse(): Unable to parse non-tokenized text: $text")
                return null
            }

            // The split limits keep further pipes inside the last piece: "Response|7|a|b" gives
            // requestId 7 and content "a|b", and "Event|x|y" gives content "x|y".
            val typeParse = text.split("\\|".toRegex(), 2)
            val allParse = text.split("\\|".toRegex(), 3)

            val type = SocketMessageType.from(typeParse[0])
            if (type == null) {
                ASAPPLog.w(TAG, "parse(): Unable to parse type parse text: $text")
                return null
            }

            var requestId: Int? = null
            var content: String? = null
            when (type) {
                SocketMessageType.RESPONSE, SocketMessageType.ERROR ->                     // RESPONSE
                    if (allParse.size >= 3) {
                        try {
                            requestId = allParse[1].toInt()
                        } catch (nfe: NumberFormatException) {
                            ASAPPLog.e(TAG, "parse(): Unable to parse requestId parse text: $text")
                        }
                        content = allParse[2]
                    }

                SocketMessageType.EVENT ->                     // EVENT
                    if (typeParse.size >= 2) {
                        content = typeParse[1]
                    }
            }
            return SocketMessage(type = type, requestId = requestId, content = content)
        }
    }
}
