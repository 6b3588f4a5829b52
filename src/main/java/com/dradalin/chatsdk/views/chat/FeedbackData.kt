package com.dradalin.chatsdk.views.chat

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.utils.errorColor
import com.dradalin.chatsdk.utils.successColor
import com.dradalin.chatsdk.utils.warningColor

/**
 * The kind of banner: its default color and icon.
 */
enum class FeedbackType(@DrawableRes val iconResource: Int) {
    SUCCESS(R.drawable.asapp_network_alert),
    WARNING(R.drawable.asapp_network_alert),
    ERROR(R.drawable.asapp_network_alert);

    fun getBackgroundColor(context: Context): Int = when (this) {
        SUCCESS -> context.successColor
        WARNING -> context.warningColor
        ERROR -> context.errorColor
    }

    @Suppress("UNUSED_PARAMETER")
    fun getTextColor(context: Context): Int = android.graphics.Color.WHITE
}

/**
 * What the feedback banner shows. An indefinite banner stays until replaced or cleared; a
 * transient error is about what the customer did rather than the connection, so a reconnection
 * does not clear it.
 */
enum class FeedbackData(
    val type: FeedbackType,
    @StringRes val title: Int,
    val isIndefinite: Boolean = false,
    val isTransientError: Boolean = false
) {
    CONNECTED(FeedbackType.SUCCESS, R.string.asapp_feedback_connected),
    CONNECTING(FeedbackType.WARNING, R.string.asapp_feedback_connecting, isIndefinite = true),
    CHECK_CONNECTION(FeedbackType.ERROR, R.string.asapp_feedback_check_connection, isIndefinite = true),
    FAILED_ACTION_CONNECTED(FeedbackType.ERROR, R.string.asapp_feedback_failed_action_connected, isTransientError = true),
    FAILED_ACTION_CONNECTING(FeedbackType.WARNING, R.string.asapp_feedback_failed_action_connecting, isTransientError = true),
    FAILED_ACTION_DISCONNECTED(FeedbackType.ERROR, R.string.asapp_feedback_failed_action_disconnected, isTransientError = true),
    TOO_LONG(FeedbackType.ERROR, R.string.asapp_feedback_too_long, isTransientError = true),
    BAD_FILE(FeedbackType.ERROR, R.string.asapp_feedback_bad_file, isTransientError = true),
    BAD_FILE_SIZE(FeedbackType.ERROR, R.string.asapp_feedback_bad_file_size, isTransientError = true),
    BAD_IMAGE(FeedbackType.ERROR, R.string.asapp_feedback_bad_image, isTransientError = true),
    BAD_FLOW(FeedbackType.ERROR, R.string.asapp_feedback_bad_flow, isTransientError = true),
    SOMETHING_WENT_WRONG(FeedbackType.ERROR, R.string.asapp_feedback_something_went_wrong, isTransientError = true),
    CALL_IN_PROGRESS(FeedbackType.WARNING, R.string.asapp_feedback_call_in_progress, isIndefinite = true)
}
