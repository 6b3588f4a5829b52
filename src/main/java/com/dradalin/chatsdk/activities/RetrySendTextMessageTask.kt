/*
 * Binds one chat message so a later invoke asks the repository to retry sending it.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage

internal class RetrySendTextMessageTask(
    private val activity: ASAPPChatActivity,
    private val message: ASAPPChatMessage
) {

    suspend operator fun invoke() {
        activity.chatRepository.retrySendTextMessage(message)
    }
}
