package com.dradalin.chatsdk.chatmessages

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical layout of the chat list that fills from the bottom, like a conversation.
 */
class ASAPPChatMessagesViewCustomLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {
    init {
        stackFromEnd = true
    }
}
