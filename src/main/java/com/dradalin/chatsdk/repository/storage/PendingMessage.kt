/*
 * Pairs text and a UI message id with a mutable status.
 */
package com.dradalin.chatsdk.repository.storage

data class PendingMessage(
    val text: String,
    val uiMessageId: String,
    var status: Status = Status.PENDING
) {
    enum class Status {
        PENDING, BLINKY, CONFIRMED, FAILED
    }

    companion object {
        const val PENDING_MESSAGE_ID = "-41210"
    }
}
