/*
 * Renders a full-screen notice on a tinted background. The top block holds a title, an optional
 * message, a Pay now button and an optional chat button. An optional resource-based message and up
 * to two full-width buttons are pushed to the bottom. Everything is driven by parameters and no
 * state is held here. The top Pay now button and the bottom secondary button both call the same
 * onPayNow lambda.
 */
package billpay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.button.DeAuthChatButtonTemplate
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import app.ui.components.secondaryDeAuthButton
import app.ui.components.standardButtonSmall
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Every parameter has a default, so a bare call shows only the title and the Pay now button. The
 * bottom area stays empty until showMessage, showSecondaryButton or showTertiaryButton is set.
 */
@Composable
fun BillPayDeAuthMessageScreen(
    title: String = stringResource(2131952868),
    message: String = "",
    showMessage: Boolean = false,
    messageResId: Int = 2131952868,
    secondaryButtonText: String = "",
    showSecondaryButton: Boolean = false,
    onPayNow: () -> Unit = {},
    showTertiaryButton: Boolean = false,
    tertiaryButtonText: String = "",
    onTertiaryClick: () -> Unit = {},
    backgroundColor: Color = ColorPalette.errorFixed,
    messageColor: Color = ColorPalette.surfaceContainerHigh,
    buttonColor: Color = ColorPalette.error,
    showChatButton: Boolean = false,
    chatContext: String = ""
) {
    // The column fills the screen and pads the start, top and end but not the bottom. The last
    // spacer in the column supplies the bottom gap instead.
    Column(
        Modifier
            .background(backgroundColor)
            .fillMaxSize()
            .padding(start = AppDimens.defaultPadding, top = AppDimens.topPadding, end = AppDimens.defaultPadding)
    ) {
        Row {
            Column(Modifier.padding(start = 0.dp)) {
                Text(
                    text = title,
                    color = messageColor,
                    style = AppTypography.titleStyle
                )
                // An empty message skips both the text and its spacer, so no extra gap is left
                // above the pay button.
                if (message.length > 0) {
                    Spacer(Modifier.height(AppDimens.smallSpacing))
                    Text(
                        text = message,
                        color = ColorPalette.surfaceContainerHigh,
                        style = AppTypography.bodyStyle
                    )
                }
                Spacer(Modifier.height(AppDimens.sectionSpacing))
                // The clip is applied to the row and the background to the inner Box, so the
                // button background is drawn inside the rounded corners.
                Row(Modifier.clip(RoundedCornerShape(AppDimens.cornerRadius))) {
                    Box(Modifier.background(ColorPalette.buttonBackground)) {
                        secondaryDeAuthButton(
                            text = "Pay now",
                            onClick = { onPayNow() }
                        )
                    }
                }
                if (showChatButton) {
                    Spacer(Modifier.height(AppDimens.defaultPadding))
                    Row(Modifier.clip(RoundedCornerShape(AppDimens.cornerRadius))) {
                        Box(Modifier.background(ColorPalette.buttonBackground)) {
                            // The tap logs the action first, then calls closeChatWindow, then logs
                            // two screens, and calls onTertiaryClick last. The chat button
                            // therefore shares its callback with the bottom tertiary button.
                            DeAuthChatButtonTemplate(
                                text = "Chat with us",
                                hasBorder = false,
                                onClick = {
                                    val cma = CMAAnalytics
                                    cma.logAction("quickpay_online_payment_blocked_de_auth", "onclick-Chat with us")

                                    closeChatWindow()

                                    cma.logScreen("chat_landing_page")
                                    cma.logScreen("chat_quickpay_online_payment_blocked_de_auth")

                                    onTertiaryClick()
                                },
                                chatIntent = chatContext
                            )
                        }
                    }
                }
            }
        }
        // Pushes the remaining content to the bottom of the screen
        Spacer(Modifier.weight(1.0f))
        // messageResId is resolved only when showMessage is true, so the id is looked up only when
        // the text is actually shown.
        if (showMessage) {
            Text(
                text = stringResource(messageResId),
                color = ColorPalette.surfaceContainerHigh,
                style = AppTypography.bodyStyle
            )
            Spacer(Modifier.height(AppDimens.defaultPadding))
        }
        // The bottom secondary button shows the caller's text rather than a fixed label, but it
        // triggers the same onPayNow as the top button.
        if (showSecondaryButton) {
            standardButtonSmall(
                modifier = Modifier.fillMaxWidth(),
                text = secondaryButtonText,
                onClick = { onPayNow() }
            )
        }
        // This button is enabled only when showSecondaryButton is true. If it is shown on its own,
        // it renders but does not respond to taps.
        if (showTertiaryButton) {
            Spacer(Modifier.height(AppDimens.defaultPadding))
            standardButtonSmall(
                modifier = Modifier.fillMaxWidth(),
                text = tertiaryButtonText,
                colors = androidx.compose.material.ButtonDefaults.buttonColors(backgroundColor = ColorPalette.buttonBackground),
                textColor = buttonColor,
                enabled = showSecondaryButton,
                onClick = { onTertiaryClick() }
            )
        }
        // The trailing spacer keeps the lowest button off the bottom edge, since the column's
        // padding leaves the bottom open.
        Spacer(Modifier.height(AppDimens.defaultPadding))
    }

}

