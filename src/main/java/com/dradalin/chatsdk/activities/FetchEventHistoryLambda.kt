/*
 * Suspending callable that has the activity's repository fetch event history.
 */
package com.dradalin.chatsdk.activities

internal class FetchEventHistoryLambda(private val activity: ASAPPChatActivity) {
    suspend operator fun invoke() {
        activity.chatRepository.fetchEventHistory()
    }
}
