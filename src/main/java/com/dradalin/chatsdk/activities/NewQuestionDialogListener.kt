/*
 * Handles the button taps on the new question confirmation sheet for the chat activity. Both paths
 * report an analytics event with the tapped button's text.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.fragments.BottomSheetConfirmationDialogFragment
import com.dradalin.chatsdk.requestmanager.AnalyticsEventName

internal class NewQuestionDialogListener(private val activity: ASAPPChatActivity) :
    BottomSheetConfirmationDialogFragment.Listener {

    override suspend fun onCancelClick(buttonText: String) {
        activity.apply {
            // Cancel only moves accessibility focus back to the messages and logs the tap.
            accessibilityFocusMessagesView()
            reportEventWithLastMessage(
                AnalyticsEventName.EVENT_RESTART_SHEET_CANCEL_BUTTON_TAPPED,
                buttonText
            )
        }
    }

    override suspend fun onConfirmClick(buttonText: String) {
        activity.apply {
            // Confirm hides the quick replies at once and scrolls down before sending the ask
            // request; the event is reported only if that request does not throw.
            binding.quickRepliesView.fadeOutQuickReplies(fadeDuration = 0L)
            scrollMessagesToBottom()
            chatRepository.makeAskRequest()
            reportEventWithLastMessage(
                AnalyticsEventName.EVENT_RESTART_SHEET_CONFIRM_BUTTON_TAPPED,
                buttonText
            )
        }
    }

}
