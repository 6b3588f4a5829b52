/*
 * Forwards each chat repository event to the activity, then refreshes its debug view; a
 * history-fetched event for a returning user is instead passed to the repository with the
 * enter-chat delay and a callback that forwards it later.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.repository.event.ChatRepositoryBaseEvent
import com.dradalin.chatsdk.repository.event.MessageHistoryFetchedEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ChatEventCollector(private val activity: ASAPPChatActivity) : FlowCollector<ChatRepositoryBaseEvent> {
    override suspend fun emit(value: ChatRepositoryBaseEvent) {
        // With a delay of 0 or less, even a returning user's history event is handled at once.
        if (value is MessageHistoryFetchedEvent &&
            activity.settingsManager.sdkSettings.inputUiEnterChatDelayMS > 0 &&
            activity.chatRepository.isReturningUser(activity.currentState)
        ) {
            ASAPPLog.w(ASAPPChatActivity.TAG, "Identified a returning user and inputUiEnterChatDelayMS is greater than 0 so debouncing the event")
            activity.chatRepository.debouncedEmitEvent(
                activity.settingsManager.sdkSettings.inputUiEnterChatDelayMS,
                DebouncedEventCallback(activity, value)
            )
        } else {
            activity.onChatRepositoryEventReceived(value)
            activity.updateDebugViewIfNeeded()
        }
    }
}
