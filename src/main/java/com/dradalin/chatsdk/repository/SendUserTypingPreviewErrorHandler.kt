/*
 * Logs the given throwable under a fixed message through the repository's logger and does not
 * rethrow it.
 */
package com.dradalin.chatsdk.repository

internal class SendUserTypingPreviewErrorHandler(private val repository: ChatRepository) {
    suspend operator fun invoke(err: Throwable) {
        repository.log.e("Unknown error", err)
    }
}
