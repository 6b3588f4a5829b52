package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import com.google.gson.l_2

/**
 * Reports the tapped reply's title; actionMetadata may be null and is passed on unchanged.
 */
private suspend fun ASAPPChatActivity.onQuickReplyTapped(
    buttonItem: ASAPPButtonItem,
    chatMessage: ASAPPChatMessage,
    actionMetadata: l_2?,
) {
    analyticsRequestManager.sendQuickReplySelectedEvent(
        buttonItem.title,
        chatMessage.metadata,
        actionMetadata,
    )
}
