/*
 * Debounced tap handler for chatButtonSingleClickModifierAlt. Accepted taps start the chat flow
 * with billing refreshed and isEvergreenChat false, and nothing is logged afterwards.
 */
package com.zentano.cma.core.util

import android.content.Context
import androidx.compose.runtime.MutableLongState
import app.chat.button.ChatButtonViewModel

internal class ChatButtonSingleClickActionAlt(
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
            // Recorded before the chat call. A tap at 2500 ms after one accepted at 1200 ms gives
            // 1300, so it passes and becomes the new reference.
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
        }
    }
}
