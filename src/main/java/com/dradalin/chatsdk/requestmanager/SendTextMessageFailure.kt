/*
 * Failure path for sending text: cancels the SEND_TEXT duration and returns status 0 with no
 * error.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.api.ResponseStatus
import com.dradalin.chatsdk.metrics.DurationEvent

internal suspend fun ConversationRequestManager.sendTextMessageFailure(exception: Exception): ResponseStatus {
    metricsManager.cancelDuration(DurationEvent.SEND_TEXT)
    return ResponseStatus(status = 0, error = null)
}
