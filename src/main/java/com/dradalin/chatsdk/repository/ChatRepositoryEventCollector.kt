/*
 * Adapts a ChatRepository into a FlowCollector, forwarding each event-log value unchanged to its
 * onEventLogEvent.
 */
package com.dradalin.chatsdk.repository

import com.dradalin.chatsdk.repository.event.EventLogBaseEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ChatRepositoryEventCollector(private val repository: ChatRepository) :
    FlowCollector<EventLogBaseEvent> {

    override suspend fun emit(value: EventLogBaseEvent) {
        repository.onEventLogEvent(value)
    }
}
