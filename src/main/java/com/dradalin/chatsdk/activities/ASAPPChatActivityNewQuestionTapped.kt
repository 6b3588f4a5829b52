/*
 * Starts a new question by sending the ask request and then recording it in the store.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.state.DidAskNewQuestion
import java.util.concurrent.CancellationException

internal suspend fun ASAPPChatActivity.onNewQuestionTapped() {
    try {
        chatRepository.makeAskRequest()
        store.dispatch(DidAskNewQuestion)
    } catch (error: Throwable) {
        // Cancellation is rethrown so the coroutine stops, and the restart container is not reset;
        // any other failure is reported, and the reset below still runs.
        if (error !is CancellationException) {
            onActionFailed()
        } else {
            throw error
        }
    }
    binding.quickRepliesView.resetRestartButtonContainer()
}
