package com.zentano.cma.core.util

import android.content.Context
import androidx.compose.runtime.MutableLongState
import app.chat.button.ChatButtonViewModel

internal class ChatButtonAnalyticsClickAction(
    private val latest: MutableLongState,
    private val viewModel: ChatButtonViewModel,
    private val context: Context,
    private val chatIntent: String,
    private val chatAction: () -> Unit,
    private val routeName: String,
    private val onNavigateTo: (String) -> Unit,
    private val buttonType: ChatButtonType
) : () -> Unit {

    override fun invoke() = onClick()

    private fun onClick() {
        val now = System.currentTimeMillis()
        // Ignore clicks within one second of the last accepted one
        if (now - latest.longValue > 1000L) {
            latest.longValue = now

            // Passes isEvergreenChat = true, so billing is refreshed whatever the intent. The events
            // for this path are logged in the block below.
            chatButtonOnClick(
                viewModel = viewModel,
                context = context,
                chatIntent = chatIntent,
                chatAction = chatAction,
                routeName = routeName,
                onNavigateTo = onNavigateTo,
                updateBilling = true,
                isEvergreenChat = true
            )

            with(CMAAnalytics) {
                val screen = "chat_landing_page"
                // Any type other than the two named falls back to chat_in_view_bill. The same
                // value is sent as the click event and as the action's screen name.
                val section = when (buttonType) {
                    ChatButtonType.ACCOUNT_HOME -> "chat_myaccount"
                    ChatButtonType.MY_BILL_HOME -> "chat_in_my_bill"
                    else -> "chat_in_view_bill"
                }
                val contentType = "link_text"
                // Order per accepted tap is screen, then click, then action, all after
                // chatButtonOnClick returns.
                logScreen(screenName = screen)
                logClick(linkParam = contentType, linkEvent = section)
                logAction(screenName = section, action = "onclick-chat with us")
            }
        }
    }
}
