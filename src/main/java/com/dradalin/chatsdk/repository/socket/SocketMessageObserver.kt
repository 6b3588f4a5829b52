package com.dradalin.chatsdk.repository.socket

/**
 * Receives socket messages that answer no pending request: events and errors.
 */
internal interface SocketMessageObserver {
    fun onEventMessage(message: SocketMessage)
}
