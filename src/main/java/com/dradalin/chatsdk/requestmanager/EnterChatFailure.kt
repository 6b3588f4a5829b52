/*
 * Failure path for entering chat: cancels the ENTER_CHAT duration rather than ending it.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.metrics.DurationEvent

internal suspend fun ConversationRequestManager.enterChatFailure(exception: Exception) {
    metricsManager.cancelDuration(DurationEvent.ENTER_CHAT)
}
