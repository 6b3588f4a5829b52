/*
 * Forwards every pending message store event to the activity within the caller's coroutine; the
 * activity does all handling.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.repository.storage.PendingMessageStoreEvent

internal class PendingMessageStoreEventHandler(private val activity: ASAPPChatActivity) {

    suspend operator fun invoke(event: PendingMessageStoreEvent) {
        activity.onPendingMessageStoreEventReceived(event)
    }
}
