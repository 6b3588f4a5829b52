/*
 * Opens the URI as an image, passed as a string, when flagged an image file, else as a file.
 */
package com.dradalin.chatsdk.activities

import android.net.Uri

internal class OpenFileLambda(private val isImageFile: Boolean, private val activity: ASAPPChatActivity, private val uri: Uri) {
    suspend operator fun invoke() {
        if (isImageFile) {
            activity.openImage(uri.toString())
        } else {
            activity.openFile(uri)
        }
    }
}
