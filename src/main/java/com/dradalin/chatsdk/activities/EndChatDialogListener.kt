/*
 * Handles the end-chat confirmation sheet: both buttons count a metric, and only confirm ends the
 * agent conversation through the repository.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.fragments.BottomSheetConfirmationDialogFragment
import com.dradalin.chatsdk.metrics.CountEvent

internal class EndChatDialogListener(
    private val activity: ASAPPChatActivity
) : BottomSheetConfirmationDialogFragment.Listener {

    override suspend fun onCancelClick(buttonText: String) {
        activity.sdkMetricsManager.count(CountEvent.CONVERSATION_END_CANCEL)
    }

    override suspend fun onConfirmClick(buttonText: String) {
        activity.sdkMetricsManager.count(CountEvent.CONVERSATION_END_CONFIRM)
        activity.chatRepository.endAgentConversation()
        // Reached only when endAgentConversation returns normally; an exception there skips this
        // log and the scroll.
        ASAPPLog.d(ASAPPChatActivity.TAG, "end conversation request succeeded")
        activity.scrollMessagesToBottom()
    }
}
