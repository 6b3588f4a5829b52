/*
 * Renders a full-screen bill-pay message in two parts: a header with an optional leading image, a
 * title, a subtitle, a caption and an embedded chat button, then a lower block with optional
 * message text, a primary button, a chat button and a close button. Each section appears only when
 * its boolean is set or its string is non-empty. The caller supplies all click behaviour as
 * lambdas. The header chat button logs analytics events and clears the shared AppState chat-window
 * flag through closeChatWindow before calling onChatClick. The composable keeps no state of its
 * own.
 */
package billpay

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.ui.text.TextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_billpay.R
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.CloseButton
import app.ui.components.standardButtonSmall
import app.logging.Logger

/**
 * Despite their names, the ...Size parameters are colours: titleSize paints the page background,
 * subtitleSize colours the title and footerSize colours the bottom chat button's label. With every
 * default left in place, only the R.string.action_preview_title title, the leading image and the
 * close button appear, because showTertiary and showSecondary default to true while every other
 * toggle is false or an empty string.
 */
@Composable
fun BillPayMessageTemplate(
    title: String = stringResource(R.string.action_preview_title),
    subtitle: String = "",
    showIcon: Boolean = false,
    @StringRes iconResId: Int = R.string.action_preview_title,
    buttonText: String = "",
    showButton: Boolean = false,
    onFirstAction: () -> Unit = {},
    showChatButton: Boolean = false,
    chatText: String = "",
    onChatClick: () -> Unit = {},
    onClose: () -> Unit = {},
    showSecondary: Boolean = true,
    showTertiary: Boolean = true,
    footerText: String = "",
    titleSize: Color = ColorPalette.background,
    subtitleSize: Color = ColorPalette.textPrimary,
    footerSize: Color = ColorPalette.textSecondary,
    iconSize: Int = 2131231142,
    showFooter: Boolean = false,
    secondaryText: String = "",
) {
    // The outer column pads the sides and top but not the bottom; the final Spacer supplies the
    // bottom gap instead.
    Column(
        modifier = Modifier
            .background(titleSize)
            .fillMaxSize()
            .padding(
                start = AppDimens.pageMargin,
                top = AppDimens.spaceLarge,
                end = AppDimens.pageMargin
            )
    )
    {
        Row {
            if (showTertiary) {
                Image(
                    painter = painterResource(2131231045),
                    contentDescription = "",
                    modifier = Modifier.padding(top = AppDimens.spaceTiny),
                )
            }
            // The text column is indented by spaceMedium only when the leading image is drawn, so
            // without the image the text lines up with the page margin.
            Column(
                modifier = Modifier.padding(
                    start = if (showTertiary) AppDimens.spaceMedium else 0.dp
                )
            ) {
                Text(
                    text = title,
                    color = subtitleSize,
                    style = Typography.textStyle1,
                )
                // An empty string skips both the Spacer and the Text, so no blank gap is left;
                // with the default subtitle "", nothing is added under the title.
                if (subtitle.length > 0) {
                    Spacer(modifier = Modifier.height(AppDimens.spaceSmall))
                    Text(
                        text = subtitle,
                        color = ColorPalette.textPrimary,
                        style = TextStyle.Default.merge(Typography.paragraphStyle1),
                    )
                }
                if (footerText.length > 0) {
                    Spacer(modifier = Modifier.height(AppDimens.spaceExtraSmall))
                    Text(
                        text = footerText,
                        color = ColorPalette.textPrimary,
                        style = Typography.captionStyle,
                    )
                }
                // This block is switched by showFooter, not by footerText; the Row clips the
                // primary-coloured Box to a rounded shape behind the chat button.
                if (showFooter) {
                    Spacer(modifier = Modifier.height(AppDimens.spaceExtraSmall))
                    Row(
                        modifier = Modifier.clip(RoundedCornerShape(AppDimens.spaceMedium))
                    ) {
                        Box(
                            modifier = Modifier.background(ColorPalette.primary)
                        ) {
                            // The click runs in a fixed order: it logs the action, clears the
                            // chat-window flag, logs two screen events and only then calls
                            // onChatClick, so the caller's handler runs after
                            // AppState.isChatWindowOpen is already false.
                            ChatButton(
                                buttonType = ChatButtonType.STANDARD,
                                chatIntent = "OPTAPP_PAYMENTBLOCKED",
                                text = secondaryText,
                                chatAction = {
                                    CMAAnalytics.logAction(
                                        "quickpay_online_payment_blocked_de_auth",
                                        "onclick-Chat with us"
                                    )
                                    closeChatWindow()
                                    // Log Quickpay Chat screen
                                    CMAAnalytics.logScreen("chat_landing_page")
                                    CMAAnalytics.logScreen("chat_quickpay_online_payment_blocked_de_auth")

                                    onChatClick.invoke()
                                },
                            )
                        }
                    }
                }
            }
        }
        // Pushes the actions below to the bottom
        Spacer(modifier = Modifier.weight(1f))
        // showIcon shows text, not an image, so iconResId must name a string resource for
        // stringResource to resolve it.
        if (showIcon) {
            Text(
                text = stringResource(iconResId),
                color = ColorPalette.textPrimary,
                style = TextStyle.Default.merge(Typography.paragraphStyle1),
            )
            Spacer(modifier = Modifier.height(AppDimens.pageMargin))
        }
        if (showButton) {
            standardButtonSmall(
                modifier = Modifier.fillMaxWidth(),
                text = buttonText,
                onClick = onFirstAction,
            )
        }
        // This chat button calls onChatClick directly, without the analytics logging and
        // closeChatWindow call that the header chat button makes.
        if (showChatButton) {
            Spacer(modifier = Modifier.height(AppDimens.pageMargin))
            standardButtonSmall(
                modifier = Modifier.fillMaxWidth(),
                text = chatText,
                colors = ButtonDefaults.buttonColors(backgroundColor = ColorPalette.primary),
                textColor = footerSize,
                enabled = showChatButton,
                onClick = { onChatClick() },
            )
        }
        // The close button is pushed to the right edge by Arrangement.End, and its click writes a
        // log line before delegating to onClose.
        if (showSecondary) {
            Spacer(modifier = Modifier.height(AppDimens.pageMargin))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                CloseButton(
                    iconType = "white",
                    onClick = {
                        Logger.log("closebutton BillPayMessage ")
                        onClose()
                    },
                )
            }
        }
        // This trailing spacer gives the bottom margin that the outer column's padding leaves out.
        Spacer(modifier = Modifier.height(AppDimens.pageMargin))
    }
}

/**
 * Sets the shared AppState.isChatWindowOpen flag to false, so any later reader of that flag sees
 * the chat window as closed.
 */
fun closeChatWindow() {
    AppState.isChatWindowOpen = false
}
