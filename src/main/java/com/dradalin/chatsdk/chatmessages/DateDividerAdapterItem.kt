/*
 * List item holding a chat message and its ready-made date label.
 */
package com.dradalin.chatsdk.chatmessages

internal class DateDividerAdapterItem(
    val chatMessage: ASAPPChatMessage,
    val displayDateString: String
) : ChatAdapterItem()
