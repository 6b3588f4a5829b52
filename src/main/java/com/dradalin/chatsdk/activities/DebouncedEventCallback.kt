/*
 * When invoked, forwards the captured event to the activity and refreshes its debug view, as
 * ChatEventCollector does directly.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.repository.event.ChatRepositoryBaseEvent

internal class DebouncedEventCallback(private val activity: ASAPPChatActivity, private val event: ChatRepositoryBaseEvent) :
    () -> Unit {
    override fun invoke() {
        activity.onChatRepositoryEventReceived(event)
        activity.updateDebugViewIfNeeded()
    }
}
