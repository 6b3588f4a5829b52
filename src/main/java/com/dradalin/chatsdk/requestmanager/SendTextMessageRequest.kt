/*
 * Sends a text message, turns the reply into a ResponseStatus, and ends or cancels the SEND_TEXT
 * duration with tags.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.api.ResponseStatus
import com.dradalin.chatsdk.api.toApiStatus
import com.dradalin.chatsdk.api.model.TextMessageRequestBody
import com.dradalin.chatsdk.metrics.DurationEvent

internal suspend fun ConversationRequestManager.sendTextMessageRequest(body: TextMessageRequestBody, uiMessageId: String): ResponseStatus {
    val resp = conversationApi.sendTextMessage(body).toApiStatus(gson)
    // Both outcomes tag the metric with the UI message id.
    val metricsData = mutableMapOf("ui_message_id" to uiMessageId)
    if (resp.hasGoodStatus) {
        metricsManager.endDuration(DurationEvent.SEND_TEXT, tags = metricsData)
    } else {
        // On a bad status with an error, its string form becomes the code tag and a non-null
        // message is added.
        resp.error?.let {
            metricsData["code"] = it.toString()
            it.message?.let { message ->
                metricsData["error"] = message
            }
        }
        metricsManager.cancelDuration(DurationEvent.SEND_TEXT, metricsData)
    }
    return resp
}
