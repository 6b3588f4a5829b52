/*
 * Binds text so a later invoke sends it through the repository.
 */
package com.dradalin.chatsdk.activities

internal class SendTextMessageTask(private val activity: ASAPPChatActivity, private val text: String) {
    
    suspend operator fun invoke() {
        activity.chatRepository.sendTextMessage(text)
    }
}
