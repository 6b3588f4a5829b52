/*
 * Shows a received file by reusing ImageMessageViewHolder. It picks the document reply layout when
 * isV2 is true and the image reply layout otherwise, and it passes isV2 on.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

import android.view.ViewGroup
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ChatMessagesAdapter
import com.dradalin.chatsdk.repository.UserManager

internal class ReceivedFileMessageViewHolder(
    adapter: ChatMessagesAdapter,
    container: ViewGroup,
    userManager: UserManager,
    isV2: Boolean = false
) : ImageMessageViewHolder(
    adapter,
    container,
    if (isV2) {
        R.layout.asapp_list_item_chat_message_doc_reply
    } else {
        R.layout.asapp_list_item_chat_message_image_reply
    },
    userManager,
    isV2
)
