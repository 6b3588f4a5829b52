/*
 * Action whose only payload is one received ASAPPChatMessage.
 */
package com.dradalin.chatsdk.state

import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage

internal data class MessageReceived(
    val message: ASAPPChatMessage
) : Action()
