/*
 * Sends the enter-chat call and ends the ENTER_CHAT duration only once that call returns without
 * throwing.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.api.model.EnterChatRequestBody
import com.dradalin.chatsdk.metrics.DurationEvent

internal suspend fun ConversationRequestManager.enterChatRequest(body: EnterChatRequestBody) {
    conversationApi.enterChat(body)
    metricsManager.endDuration(DurationEvent.ENTER_CHAT)
}
