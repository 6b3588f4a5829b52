/*
 * Holds immutable chat flags, the last reply and the user query, all defaulting to false, null or
 * empty.
 */
package com.dradalin.chatsdk.state

import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage

internal data class ChatState(
    val hasEnteredChat: Boolean = false,
    val hasLoadedEvents: Boolean = false,
    val lastReply: ASAPPChatMessage? = null,
    val wasLastMessageSentByUser: Boolean = false,
    val userQuery: String = "",
    val canDisplayUploadIcon: Boolean = false) {
    /**
     * Derived on each read from hasEnteredChat.
     */
    val canDisplayNetworkError: Boolean
        get() = hasEnteredChat
}
