/*
 * Scrolls the chat message list to its bottom after an upload.
 */
package com.dradalin.chatsdk.activities

private suspend fun ASAPPChatActivity.scrollToBottomAfterUpload() {
    scrollMessagesToBottom()
}
