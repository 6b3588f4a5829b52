/*
 * Gives the chat SDK a request context holding only the stored token under Auth, with no
 * CustomerInfo entry.
 */
package com.zentano.cma.core.util

import com.dradalin.chatsdk.ASAPPRequestContextProvider
import com.dradalin.chatsdk.ASAPPUser

class ChatButtonTokenRequestContextProvider(private val tokenValue: String) : ASAPPRequestContextProvider {
    override fun getASAPPRequestContext(user: ASAPPUser, refreshContext: Boolean): Map<String, Any> {
        return mapOf(
            "Auth" to mapOf(
                "Token" to tokenValue
            )
        )
    }
}
