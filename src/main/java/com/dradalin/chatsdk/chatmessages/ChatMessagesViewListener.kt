package com.dradalin.chatsdk.chatmessages

import com.dradalin.chatsdk.views.cui.ASAPPButtonItem

/**
 * What the chat messages list reports to its screen.
 */
interface ChatMessagesViewListener {
    fun onMessageButtonTapped(buttonItem: ASAPPButtonItem, isInsideInlineForm: Boolean)

    /**
     * [uri] is the image url (file upload v1), or empty with the [eventId] of the file (v2).
     */
    fun onMessageImageTapped(uri: String, eventId: String, isImageFile: Boolean)

    /**
     * The list's height relative to its full height; below 1 while the keyboard is up.
     */
    fun onHeightChanged(newHeightPercentage: Float)

    fun onUnreadMessageCountUpdate(unreadMessages: Int)

    fun onPendingFailedMessageTapped(message: ASAPPChatMessage)
}
