/*
 * Failure path for fetching conversation state: cancels the CONVERSATION_STATE duration instead of
 * ending it.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.metrics.DurationEvent

internal suspend fun ConversationRequestManager.getConversationStateFailure(exception: Exception) {
    metricsManager.cancelDuration(DurationEvent.CONVERSATION_STATE)
}
