/*
 * Enumerates three connection states: disconnected, connecting and connected.
 */
package com.dradalin.chatsdk.repository.socket

enum class SocketConnectionStatus {
    DISCONNECTED, CONNECTING, CONNECTED
}
