/*
 * Debounced tap handler used by chatButtonSingleClickModifier. Accepted taps start the chat flow
 * with billing refreshed and isEvergreenChat false, then log an info line tagged textAction 2.
 */
package com.zentano.cma.core.util

import android.content.Context
import androidx.compose.runtime.MutableLongState
import app.chat.button.ChatButtonViewModel
import timber.log.Timber

internal class ChatButtonSingleClickAction(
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
            // The first tap always passes because the modifier starts this at 0. After that, any
            // tap 1000 ms or less after the last accepted one returns without any effect.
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
