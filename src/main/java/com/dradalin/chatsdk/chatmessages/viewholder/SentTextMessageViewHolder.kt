/*
 * Shows a sent text message by reusing the parent's text binding, then recolouring the text and
 * its links with the send-side colour.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

import android.view.ViewGroup
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ChatAdapterItem
import com.dradalin.chatsdk.chatmessages.ChatMessagesAdapter
import com.dradalin.chatsdk.utils.chatBubbleSendTextColor

internal class SentTextMessageViewHolder(
    adapter: ChatMessagesAdapter,
    container: ViewGroup
) : TextMessageViewHolder(adapter, container, R.layout.asapp_list_item_chat_message_sent) {
    override fun bindData(item: ChatAdapterItem, position: Int) {
        super.bindData(item, position)
        // These calls come after super.bindData so the send colour replaces whatever colour the
        // parent binding applied.
        messageTextView.setTextColor(context.chatBubbleSendTextColor)
        messageTextView.setLinkTextColor(context.chatBubbleSendTextColor)
    }
}
