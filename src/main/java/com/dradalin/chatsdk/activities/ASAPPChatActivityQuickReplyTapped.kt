/*
 * Reports a quick reply selection to analytics with the button title, the message metadata and the
 * optional action metadata; the tap does nothing else here.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import com.google.gson.JsonObject

internal suspend fun ASAPPChatActivity.onQuickReplyTapped(
    buttonItem: ASAPPButtonItem,
    chatMessage: ASAPPChatMessage,
    actionMetadata: JsonObject?,
) {
    analyticsRequestManager.sendQuickReplySelectedEvent(
        buttonItem.title,
        chatMessage.metadata,
        actionMetadata,
    )
}
