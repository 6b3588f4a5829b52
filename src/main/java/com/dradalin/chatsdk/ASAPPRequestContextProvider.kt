package com.dradalin.chatsdk

/**
 * Supplies the request context (auth token, customer info) the SDK attaches to its requests for a user.
 * refreshContext asks for freshly built values instead of cached ones.
 */
interface ASAPPRequestContextProvider {
    fun getASAPPRequestContext(user: ASAPPUser, refreshContext: Boolean): Map<String, Any>?
}
