/*
 * Makes the receiver clickable without a ripple and runs ChatButtonAnalyticsClickAction on each
 * tap. The state it needs is held by remember inside composed, so each place that applies the
 * modifier keeps its own debounce time across recompositions.
 */
package com.zentano.cma.core.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import android.content.Context
import app.chat.button.ChatButtonViewModel

internal fun Modifier.chatButtonAnalyticModifier(
    viewModel: ChatButtonViewModel,
    context: Context,
    chatIntent: String,
    chatAction: () -> Unit,
    routeName: String,
    onNavigateTo: (String) -> Unit,
    buttonType: ChatButtonType
): Modifier = composed {

    // Starts at 0, so the first tap always passes. A new action object is built on every
    // recomposition, but each one reads this same remembered value.
    val latest = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    val onClick = ChatButtonAnalyticsClickAction(
        latest = latest,
        viewModel = viewModel,
        context = context,
        chatIntent = chatIntent,
        chatAction = chatAction,
        routeName = routeName,
        onNavigateTo = onNavigateTo,
        buttonType = buttonType
    )

    this.clickable(
        interactionSource = interactionSource,
        indication = null
    ) { onClick() }
}
