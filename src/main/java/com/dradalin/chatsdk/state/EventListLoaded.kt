/*
 * Action carrying a loaded event list plus the conversation's current state.
 */
package com.dradalin.chatsdk.state

import com.dradalin.chatsdk.events.ASAPPEvent

internal data class EventListLoaded(val events: List<ASAPPEvent>, val conversationState: ConversationState) : Action()
