/*
 * Debounced tap handler that starts the chat flow with billing refreshed and isEvergreenChat
 * false, then logs an info line under the tag textAction 2.
 */
package com.zentano.cma.core.util

import android.content.Context
import androidx.compose.runtime.MutableLongState
import app.chat.button.ChatButtonViewModel
import timber.log.Timber

internal class ChatButtonLoggedClickAction(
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
            // Stored before the chat call, so the window holds even if that call throws.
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

            // Runs after chatButtonOnClick returns, so the line appears only for accepted taps
            // whose chat call did not throw.
            Timber.tag("textAction 2").i("on click action")
        }
    }
}
