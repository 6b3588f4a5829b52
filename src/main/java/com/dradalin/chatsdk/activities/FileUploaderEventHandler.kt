package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.repository.event.FileUploaderEvent

/**
 * Passes each [FileUploaderEvent] on to the activity.
 */
internal class FileUploaderEventHandler(private val activity: ASAPPChatActivity) {

    /**
     * Suspends until the activity has handled the event, so callers wait.
     */
    suspend operator fun invoke(event: FileUploaderEvent) {
        activity.onFileUploaderEventReceived(event)
    }
}
