/*
 * Lists the chat button kinds; launchChatButtonEffect logs the constant's name, so renaming one
 * changes the analytics text.
 */
package com.zentano.cma.core.util

enum class ChatButtonType {
    STANDARD,
    MY_BILL_HOME,
    ACCOUNT_HOME,
    DE_AUTH,
    PAYMENT_FAILURE_OTP,
    PAYMENT_FAILURE_SCH,
    STREAM_FAILURE,
    MY_BILL_NOT_AVAILABLE,
    VIEW_BILL_PDF,
    HELP_TIPS_TO_OPTIMIZE_WIFI,
    APPOINTMENT_ERROR,
    SPAN_TEXT_CHAT_LINK,
    STANDARD_CHAT_BUTTON,
    SELF_SET_UP
}
