/*
 * Tap handler built by chatButtonLoggingModifier. It checks the shared latest time, and for each
 * accepted tap starts the chat flow with billing refreshed and isEvergreenChat false, then logs
 * one info line.
 */
package com.zentano.cma.core.util

import android.content.Context
import androidx.compose.runtime.MutableLongState
import app.chat.button.ChatButtonViewModel
import timber.log.Timber

internal class ChatButtonLoggingClickAction(
    private val latest: MutableLongState,
    private val viewModel: ChatButtonViewModel,
    private val context: Context,
    private val chatIntent: String,
    private val chatAction: () -> Unit,
    private val routeName: String,
    private val onNavigateTo: (String) -> Unit
) : () -> Unit {

    override fun invoke() = onClick()

    private fun onClick() {
        val now = System.currentTimeMillis()
        // Ignore clicks within one second of the last accepted one
        if (now - latest.longValue > 1000L) {
            // The check is strictly greater, so a tap exactly 1000 ms after the last accepted one
            // is dropped. The earliest tap that passes comes 1001 ms later.
            latest.longValue = now

            chatButtonOnClick(
                viewModel = viewModel,
                context = context,
                chatIntent = chatIntent,
                chatAction = chatAction,
                routeName = routeName,
                onNavigateTo = onNavigateTo,
                updateBilling = true,
                isEvergreenChat = false
            )

            Timber.tag("textAction 2").i("on click action")
        }
    }
}
