/*
 * Logs connection feedback timer errors under the chat activity's tag, acting as a suspend
 * callback.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.ASAPPLog

internal object ConnectionFeedbackTimerLogger : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        ASAPPLog.e(ASAPPChatActivity.TAG, "(triggerConnectionFeedbackTimer) ", e)
    }
}
