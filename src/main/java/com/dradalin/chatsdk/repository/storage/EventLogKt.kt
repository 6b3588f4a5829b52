/*
 * Derives conversation facts by scanning event lists from the end, treating the last element as
 * the newest.
 */
@file:JvmName("EventLogKt")

package com.dradalin.chatsdk.repository.storage

import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.events.ASAPPEvent
import com.dradalin.chatsdk.state.ConversationState

/**
 * A call in progress yields CALL_IN_PROGRESS even if the type carries a state; null if nothing
 * matches.
 */
internal fun List<ASAPPEvent>.getConversationStateFromEventLog(): ConversationState? {
    val lastEvent = lastOrNull {
        it.eventTypeEnum.transitionalConversationState != null || it.isCallInProgress
    }
    lastEvent?.let {
        return if (it.isCallInProgress) {
            ConversationState.CALL_IN_PROGRESS
        } else {
            it.eventTypeEnum.transitionalConversationState
        }
    } ?: return null
}

internal val List<ASAPPEvent>.lastReplyMessage: ASAPPChatMessage?
    get() = this.asReversed().filter { it.isChatMessageReply }.map { it.chatMessage }.firstOrNull()

/**
 * True only when the newest event with a chat message has isReply false; false on an empty list.
 */
internal val List<ASAPPEvent>.wasLastMessageSentByUser: Boolean
    get() = this.asReversed().mapNotNull { it.chatMessage }.firstOrNull()?.isReply == false
