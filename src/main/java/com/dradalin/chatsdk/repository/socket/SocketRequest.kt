package com.dradalin.chatsdk.repository.socket

/**
 * A request sent over the socket, kept until the response with the same [requestId] arrives.
 */
internal class SocketRequest(
    val requestId: Int,
    val handler: Handler? = null
) {
    private val sentAt: Long = System.currentTimeMillis()
    private var messageReceivedAt: Long? = null

    /**
     * Milliseconds between sending and the response; -1 while no response arrived.
     */
    val responseTime: Long
        get() = messageReceivedAt?.let { it - sentAt } ?: -1L

    fun updateMessageReceivedAtTimeToNow() {
        messageReceivedAt = System.currentTimeMillis()
    }

    fun interface Handler {
        fun onResponse(message: SocketMessage, request: SocketRequest)
    }
}
