/*
 * Fetches conversation state, ends the CONVERSATION_STATE duration, then returns the API response
 * unchanged.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.api.model.ConversationStateApiResponse
import com.dradalin.chatsdk.api.model.GetConversationStateBody
import com.dradalin.chatsdk.metrics.DurationEvent

internal suspend fun ConversationRequestManager.getConversationStateRequest(body: GetConversationStateBody): ConversationStateApiResponse {
    val conversationState = conversationApi.getConversationState(body)
    // Runs only after the call returns, so a throwing call leaves the duration unended here.
    metricsManager.endDuration(DurationEvent.CONVERSATION_STATE)
    return conversationState
}
