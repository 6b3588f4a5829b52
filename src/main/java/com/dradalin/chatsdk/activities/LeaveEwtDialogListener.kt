/*
 * Reacts to the leave-EWT confirmation dialog, counting a metric for either button; the button
 * text is ignored.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.fragments.BottomSheetConfirmationDialogFragment
import com.dradalin.chatsdk.metrics.CountEvent

internal class LeaveEwtDialogListener(
    private val activity: ASAPPChatActivity
) : BottomSheetConfirmationDialogFragment.Listener {

    override suspend fun onCancelClick(buttonText: String) {
        activity.sdkMetricsManager.count(CountEvent.EWT_LEAVE_CANCEL)
    }

    override suspend fun onConfirmClick(buttonText: String) {
        // Runs before the log, scroll and metric, so those follow only if ending the conversation
        // returns without throwing.
        activity.chatRepository.endAgentConversation()
        ASAPPLog.d(ASAPPChatActivity.TAG, "end conversation request succeeded")
        activity.scrollMessagesToBottom()
        activity.sdkMetricsManager.count(CountEvent.EWT_LEAVE_CONFIRM)
    }
}
