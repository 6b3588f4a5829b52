package com.dradalin.chatsdk.chatmessages.viewholder

import android.view.ViewGroup
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ChatAdapterItem

/**
 * The "agent is typing" row; the TypingIndicatorView animates itself while attached.
 */
internal class TypingIndicatorViewHolder(container: ViewGroup) :
    ChatAdapterViewHolder(container, R.layout.asapp_list_item_chat_typing_indicator) {

    override fun bindData(item: ChatAdapterItem, position: Int) {
        // Nothing to bind: the indicator has no content.
    }
}
