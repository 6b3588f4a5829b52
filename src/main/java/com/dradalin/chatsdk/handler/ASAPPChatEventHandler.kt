package com.dradalin.chatsdk.handler

/**
 * Set by the client app on ASAPP.instance.chatEventHandler to receive chat events (agent
 * assigned, new issue, chat closed, partner events).
 */
interface ASAPPChatEventHandler {
    fun handle(eventName: String, eventProperties: Map<String, Any>?)
}
