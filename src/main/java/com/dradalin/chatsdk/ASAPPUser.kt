/*
 * Describes the chat user: a null or blank identifier makes the user anonymous, and request
 * context comes from the optional provider, or null without one.
 */
package com.dradalin.chatsdk

class ASAPPUser(
        val identifier: String?,
        val requestContextProvider: ASAPPRequestContextProvider? = null
) {
    /**
     * An empty or whitespace-only identifier counts as anonymous.
     */
    internal val isAnonymous = (identifier == null || identifier.isBlank())

    internal fun getContext(refreshContext: Boolean = false): Map<String, Any>? {
        ASAPPLog.d(TAG, "(getASAPPRequestContext) refreshContext=$refreshContext")
        return requestContextProvider?.getASAPPRequestContext(this, refreshContext)
    }

    /**
     * The provider is compared with ==, so a different provider instance makes the users differ.
     */
    internal fun isSameUser(user: ASAPPUser) = user.isAnonymous == isAnonymous
            && user.identifier == identifier && user.requestContextProvider == requestContextProvider

    override fun toString(): String {
        return "${ASAPPUser::class.java.simpleName}" +
                "[${if (isAnonymous) "anonymous" else "identifier=$identifier"}]"
    }

    companion object {
        private val TAG = ASAPPUser::class.java.simpleName
    }
}
