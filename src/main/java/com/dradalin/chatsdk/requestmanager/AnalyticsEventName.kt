/*
 * Maps each analytics event constant to the dotted name string sent to the server; toString
 * returns that string, so a constant used as text yields the wire name rather than the constant
 * name.
 */
package com.dradalin.chatsdk.requestmanager

enum class AnalyticsEventName (val event: String) {
    EVENT_QUICK_REPLY_SELECTED("quickReply.selected"),
    EVENT_VIEW_DISMISSED("view.dismissed"),
    EVENT_ACTION_LINK_SELECTED("action.link.selected"),
    EVENT_NEW_QUESTION_BUTTON_TAPPED("newQuestionButton.tapped"),
    EVENT_NEW_QUESTION_WITH_CONFIRMATION_BUTTON_TAPPED("newQuestionButton.withConfirmation.tapped"),
    EVENT_RESTART_SHEET_CONFIRM_BUTTON_TAPPED("actionSheet.newQuestion.confirmButton.tapped"),
    EVENT_RESTART_SHEET_CANCEL_BUTTON_TAPPED("actionSheet.newQuestion.hideButton.tapped"),
    EVENT_CONTINUE_SHEET_CONFIRM_BUTTON_TAPPED("actionSheet.welcomeBack.confirmButton.tapped"),
    EVENT_CONTINUE_SHEET_CANCEL_BUTTON_TAPPED("actionSheet.welcomeBack.hideButton.tapped");

    override fun toString(): String = event
}
