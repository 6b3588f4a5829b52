package com.dradalin.chatsdk.repository.socket

/**
 * Told of every change of the chat socket's connection status, on the main dispatcher.
 */
interface SocketConnectionStatusObserver {
    fun onConnectionStatusChange(status: SocketConnectionStatus)

    /**
     * Called from the second failed connection attempt onward.
     */
    fun onTooManyRetries() {}
}
