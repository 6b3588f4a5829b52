/*
 * Suspending callable that makes the repository's enter-chat request.
 */
package com.dradalin.chatsdk.activities

internal class EnterChatRequestLambda(private val activity: ASAPPChatActivity) {
    suspend operator fun invoke() {
        activity.chatRepository.makeEnterChatRequest()
    }
}
