/*
 * Debounced tap handler that starts the chat flow with updateBilling true and isEvergreenChat
 * false, then writes one info log line. Its latest state comes from the modifier that builds it.
 */
package com.zentano.cma.core.util

import android.content.Context
import androidx.compose.runtime.MutableLongState
import app.chat.button.ChatButtonViewModel
import timber.log.Timber

internal class ChatButtonEnabledClickAction(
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
            // Only accepted taps move this value. After a tap accepted at 5000 ms, a tap at 5800
            // gives 800 and is dropped, and one at 6001 gives 1001 and passes.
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
