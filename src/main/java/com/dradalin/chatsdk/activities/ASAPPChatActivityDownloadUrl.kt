/*
 * Resolves an attachment download URL through the activity's file uploader.
 */
package com.dradalin.chatsdk.activities

private suspend fun ASAPPChatActivity.downloadUrl(identifyableURL: String): String {
    return fileUploader.getAttachmentDownloadURL(identifyableURL)
}
