/*
 * List item wrapping one chat message for the messages adapter.
 */
package com.dradalin.chatsdk.chatmessages

class MessageAdapterItem(
    val chatMessage: ASAPPChatMessage
) : ChatAdapterItem()
