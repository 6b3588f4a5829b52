/*
 * Maps an event's integer type code to a constant. Lookup goes by intValue, not declaration order,
 * so ordinal and intValue differ. Unlisted codes resolve to NONE, the same result as code 0.
 */
package com.dradalin.chatsdk.events

import com.dradalin.chatsdk.state.ConversationState

enum class EventType(val intValue: Int) {
    NONE(0),
    TEXT(1),
    NEW_ISSUE(2),
    NEW_REP(3),
    CONVERSATION_END(4),
    ISSUE_ENQUEUED(8),
    PICTURE(5),
    CUSTOMER_CONVERSATION_END(15),
    SRS(22),
    SWITCH_TO_GENERATIVE_AGENT(24),
    SWITCH_TO_SRS(31),
    DOCUMENT(60);

    /**
     * Events that switch who handles the conversation name the state to move to; all other types
     * give null.
     */
    val transitionalConversationState: ConversationState?
        get() = when (this) {
            ISSUE_ENQUEUED -> ConversationState.IN_QUEUE
            NEW_REP -> ConversationState.LIVE_CHAT
            SWITCH_TO_GENERATIVE_AGENT -> ConversationState.GENERATIVE_AGENT
            CONVERSATION_END, SWITCH_TO_SRS -> ConversationState.SRS
            else -> null
        }

    companion object {
        fun getEventType(intValue: Int): EventType =
            entries.firstOrNull { it.intValue == intValue } ?: NONE
    }
}
