/*
 * Reacts to the continue-flow bottom sheet's buttons by calling back into the activity; each
 * handler ends by reporting its own analytics event with the tapped button's text.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.fragments.BottomSheetConfirmationDialogFragment
import com.dradalin.chatsdk.requestmanager.AnalyticsEventName

internal class ContinueFlowDialogListener(
    private val activity: ASAPPChatActivity
) : BottomSheetConfirmationDialogFragment.Listener {

    override suspend fun onCancelClick(buttonText: String) {
        activity.scrollMessagesToBottom()
        // Only cancel triggers a repository request; confirm just moves accessibility focus to the
        // messages.
        activity.chatRepository.makeAskRequest()
        activity.reportEventWithLastMessage(
            AnalyticsEventName.EVENT_CONTINUE_SHEET_CANCEL_BUTTON_TAPPED,
            buttonText
        )
    }

    override suspend fun onConfirmClick(buttonText: String) {
        activity.accessibilityFocusMessagesView()
        activity.reportEventWithLastMessage(
            AnalyticsEventName.EVENT_CONTINUE_SHEET_CONFIRM_BUTTON_TAPPED,
            buttonText
        )
    }

}
