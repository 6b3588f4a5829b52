/*
 * Turns each auth manager event emitted into a collected flow into a call on the activity, running
 * on the collecting coroutine.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.repository.event.AuthManagerManagerEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AuthManagerEventCollector(
    private val activity: ASAPPChatActivity
) : FlowCollector<AuthManagerManagerEvent> {
    override suspend fun emit(value: AuthManagerManagerEvent) {
        activity.onAuthManagerManagerEventReceived(value)
    }
}
