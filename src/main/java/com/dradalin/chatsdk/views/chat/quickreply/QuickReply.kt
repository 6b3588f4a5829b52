package com.dradalin.chatsdk.views.chat.quickreply

import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem

/**
 * One quick reply button with the message it belongs to, so a tap reports both.
 */
data class QuickReply(
    val button: ASAPPButtonItem,
    val message: ASAPPChatMessage
)

/**
 * Payload that hides the quick reply buttons with an animation instead of rebinding them.
 */
object HideListChange
