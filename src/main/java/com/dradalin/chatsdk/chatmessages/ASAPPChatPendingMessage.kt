package com.dradalin.chatsdk.chatmessages

import com.dradalin.chatsdk.events.ASAPPEventPayload
import com.dradalin.chatsdk.repository.storage.PendingMessage
import java.util.Date

/**
 * A text the customer sent that the server has not confirmed yet.
 */
class ASAPPChatPendingMessage(
    val pendingMessage: PendingMessage
) : ASAPPChatMessage(
    messageId = PendingMessage.PENDING_MESSAGE_ID,
    sendDate = Date(),
    isReply = false,
    type = Type.TEXT,
    payload = ASAPPEventPayload.fromPendingMessage(pendingMessage)
) {
    val status: PendingMessage.Status get() = pendingMessage.status
}
