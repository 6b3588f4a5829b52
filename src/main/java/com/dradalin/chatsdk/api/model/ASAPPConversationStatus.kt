package com.dradalin.chatsdk.api.model

/**
 * What the client app's conversationStatusHandler receives: unread messages and whether a live
 * agent is in the chat.
 */
data class ASAPPConversationStatus(
    val unreadMessages: Int,
    val isLiveChat: Boolean
)
