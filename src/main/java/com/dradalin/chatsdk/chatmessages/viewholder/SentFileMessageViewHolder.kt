/*
 * Builds the image view holder for a file the user sent. It uses the document layout when isV2 is
 * true, the image layout otherwise, and also passes isV2 to the parent.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

import android.view.ViewGroup
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ChatMessagesAdapter
import com.dradalin.chatsdk.repository.UserManager

internal class SentFileMessageViewHolder(
    adapter: ChatMessagesAdapter,
    container: ViewGroup,
    userManager: UserManager,
    isV2: Boolean = false
) : ImageMessageViewHolder(
    adapter,
    container,
    if (isV2) {
        R.layout.asapp_list_item_chat_message_doc
    } else {
        R.layout.asapp_list_item_chat_message_image
    },
    userManager,
    isV2
)
