/*
 * Scrubs the typed text with SendTypingScrubFilter first, then passes only the scrubbed result to
 * the repository's typing notification.
 */
package com.dradalin.chatsdk.repository

internal class SendUserTypingPreviewBlock(
    private val repository: ChatRepository,
    private val text: String
) {
    suspend operator fun invoke() {
        repository.scrubbingService.scrubString(text, SendTypingScrubFilter).also { scrubbedText ->
            repository.conversationRequestManager.notifyTyping(scrubbedText)
        }
    }
}
