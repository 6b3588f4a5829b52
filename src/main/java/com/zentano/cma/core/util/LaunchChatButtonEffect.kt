/*
 * Logs the button type to analytics. Only when the view model reports the chat SDK as unavailable
 * does it log that too and call asaapInitialize with the maui token and a provider built from eoid
 * and chatIntent.
 */
package com.zentano.cma.core.util

import android.content.Context
import app.chat.button.ChatButtonViewModel

internal suspend fun launchChatButtonEffect(
    tag: String,
    buttonType: ChatButtonType,
    viewModel: ChatButtonViewModel,
    chatIntent: String,
    context: Context,
) {
    CMAAnalytics.logAction(
        tag,
        "LaunchedEffect - ${buttonType.name}"
    )
    if (viewModel.isAsappAvailable().not()) {
        CMAAnalytics.logAction(
            tag,
            "LaunchedEffect - Not initialized"
        )
        asaapInitialize(
            getRequestContextProvider(
                viewModel.eoid.value,
                chatIntent
            ),
            viewModel.mauiToken.value,
            context
        )
    }
}
