/*
 * Gives the chat SDK a request context that carries the stored token under Auth and the chat
 * intent as externalIntent under CustomerInfo.
 */
package com.zentano.cma.core.util

import com.dradalin.chatsdk.ASAPPRequestContextProvider
import com.dradalin.chatsdk.ASAPPUser

class ChatButtonRequestContextProvider(private val tokenValue: String, private val chatIntent: String) : ASAPPRequestContextProvider {
    /**
     * Ignores user and refreshContext, so every call returns the same values.
     */
    override fun getASAPPRequestContext(user: ASAPPUser, refreshContext: Boolean): Map<String, Any> {
        return mapOf(
            "Auth" to mapOf(
                "Token" to tokenValue
            ),
            "CustomerInfo" to mapOf(
                "externalIntent" to chatIntent
            )
        )
    }
}
