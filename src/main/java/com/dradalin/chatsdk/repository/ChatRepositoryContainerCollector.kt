/*
 * Routes chat repository events to a Container by acting as the collector of the repository's
 * event flow. Each recognised event type becomes one call on the container, passing the event's
 * action, the error event itself, or nothing.
 */
package com.dradalin.chatsdk.repository

import com.dradalin.chatsdk.repository.event.ActionCompletedChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.ActionStartedChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.ApiRequestErrorChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.ChatRepositoryBaseEvent
import com.dradalin.chatsdk.repository.event.PerformActionRequiredInputsMissingChatRepositoryEvent
import com.dradalin.chatsdk.views.cui.Container
import kotlinx.coroutines.flow.FlowCollector

internal class ChatRepositoryContainerCollector(private val container: Container) :
    FlowCollector<ChatRepositoryBaseEvent> {

    override suspend fun emit(value: ChatRepositoryBaseEvent) {
        // Any other event type hits the empty else and is ignored without effect.
        when (value) {
            is ActionStartedChatRepositoryEvent -> container.onCUIActionStarted(value.action)
            is ActionCompletedChatRepositoryEvent -> container.onCUIActionCompleted(value.action)
            is ApiRequestErrorChatRepositoryEvent -> container.onApiError(value)
            is PerformActionRequiredInputsMissingChatRepositoryEvent -> container.reactToMissingInput()
            else -> {}
        }
    }
}
