/*
 * Suspending callable that has the activity's repository fetch newer events.
 */
package com.dradalin.chatsdk.activities

internal class FetchNewerEventsLambda(private val activity: ASAPPChatActivity) {
    suspend operator fun invoke() {
        activity.chatRepository.fetchNewerEvents()
    }
}
