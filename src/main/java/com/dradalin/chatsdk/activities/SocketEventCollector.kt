/*
 * Collects web socket events and passes only received messages on to the client app.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.events.ASAPPEvent
import com.dradalin.chatsdk.repository.socket.ASAPPWebSocket
import kotlinx.coroutines.flow.FlowCollector

internal class SocketEventCollector(private val activity: ASAPPChatActivity) : FlowCollector<ASAPPWebSocket.SocketEvent> {
    override suspend fun emit(value: ASAPPWebSocket.SocketEvent) {
        if (value is ASAPPWebSocket.SocketEvent.MessageReceived) {
            // Content that does not parse to an event yields null and is dropped silently.
            ASAPPEvent.fromJSONString(value.message.content)?.let {
                activity.emitEventToClientApp(it)
            }
        }
    }
}
