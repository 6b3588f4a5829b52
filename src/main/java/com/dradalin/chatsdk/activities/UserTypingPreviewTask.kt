/*
 * Binds current input text; invoking sends it as a typing preview.
 */
package com.dradalin.chatsdk.activities

internal class UserTypingPreviewTask(
    private val activity: ASAPPChatActivity,
    private val currentText: String
) {

    suspend operator fun invoke() {
        activity.chatRepository.sendUserTypingPreview(currentText)
    }
}
