/*
 * Builds a fixed-height outage screen in Compose. It shows an optional warning icon, up to five
 * optional text blocks and up to two action buttons held at the bottom, plus an optional close
 * button. OptimumOutageTemplate draws the frame and the buttons and passes its title, subtitle and
 * three body texts in order to MiddleContentOutage, with isPrimary as that function's style flag.
 * An empty string means "absent", so each text or button is drawn only when its string is
 * non-empty. Boolean switches choose the background scheme, whether the icon appears, and whether
 * each button is a chat-linked button or a plain one.
 */
package troubleshoot

import com.zentano.cma.R
import app.ui.components.SecondaryButton
import app.ui.components.standardButton
import app.ui.components.CloseButton
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.util.navigationBarPadding
import app.chat.button.ChatButtonTemplate

/**
 * Each block appears only when its text is non-empty, and its trailing spacer is skipped with it,
 * so missing blocks leave no gaps. The flag swaps the style pair for the first four blocks; text5
 * always uses textStyle83.
 */
@Composable
fun MiddleContentOutage(
    text1: String = "",
    text2: String = "",
    text3: String = "",
    text4: String = "",
    text5: String = "",
    flag: Boolean = false,
) {
    // Handle text1
    if (text1.isNotEmpty()) {
        Text(
            text = text1,
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = 23.dp,
                bottom = 0.dp
            ),
            textAlign = TextAlign.Start,
            style = if (flag) Typography.textStyle2 else Typography.textStyle4
        )
        Spacer(modifier = Modifier.height(AppDimens.paragraphSpacing))
    }

    // Handle text2
    if (text2.isNotEmpty()) {
        Text(
            text = text2,
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = 23.dp,
                bottom = 0.dp
            ),
            textAlign = TextAlign.Start,
            style = if (flag) Typography.textStyle68 else Typography.textStyle74
        )
        // Only text2 is followed by the tighter lineSpacing, so it sits closer to text3 than the
        // other blocks sit to each other.
        Spacer(modifier = Modifier.height(AppDimens.lineSpacing))
    }

    // Handle text3
    if (text3.isNotEmpty()) {
        Text(
            text = text3,
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = 23.dp,
                bottom = 0.dp
            ),
            textAlign = TextAlign.Start,
            style = if (flag) Typography.textStyle68 else Typography.textStyle74
        )
        Spacer(modifier = Modifier.height(AppDimens.paragraphSpacing))
    }

    // Handle text4
    if (text4.isNotEmpty()) {
        // Text4 keeps the shared style pair but is the only block given the tertiaryFixed color;
        // it has no trailing spacer of its own.
        Text(
            text = text4,
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = 23.dp,
                bottom = 0.dp
            ),
            textAlign = TextAlign.Start,
            style = if (flag) Typography.textStyle68 else Typography.textStyle74,
            color = ColorPalette.tertiaryFixed
        )
    }
    // The spacer before text5 goes inside this check, so nothing hangs below text4 when text5 is
    // empty.
    if (text5.isNotEmpty()) {
        Spacer(modifier = Modifier.height(AppDimens.paragraphSpacing))
        Text(
            text = text5,
            style = Typography.textStyle83,
        )
    }
}

/**
 * The height parameter fixes the outer Column's height, which lets the weighted spacer below push
 * the buttons to the bottom. texti5 is the close button's click handler. onIgnore and screenId are
 * forwarded to the chat buttons as onNavigateTo and chatIntent.
 */
@Composable
fun OptimumOutageTemplate(
    height: Dp = 600.dp,
    title: String = "",
    subtitle: String = "",
    text1: String = "",
    text2: String = "",
    text3: String = "",
    primaryButtonText: String = "",
    secondaryButtonText: String = "",
    onPrimary: () -> Unit = {},
    onWhite: () -> Unit = {},
    isPrimary: Boolean = false,
    isTools: Boolean = false,
    texti5: () -> Unit = {},
    isText: Boolean = false,
    isWhite: Boolean = false,
    onIgnore: (text: String) -> Unit = {},
    screenId: String = "OPTAPP_PAYMENTFAILED",
    use2: Boolean = false,
    ) {

    // isPrimary picks the background (onTertiary) and the inverted button colors further down;
    // otherwise the screen uses surfaceMuted.
    Column(modifier = Modifier
        .fillMaxWidth()
        .height(height)
        .background(
            if (isPrimary) {
                ColorPalette.onTertiary
            } else {
                ColorPalette.surfaceMuted
            }
        )
    ) {

        Spacer(Modifier.height(height = 120.dp))

        Column(modifier = Modifier
            .padding(start = 20.dp, end = 20.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // The 32dp warning icon and its side gap are drawn only in the non-primary scheme,
                // so the primary scheme's text starts at the left padding.
                if (!isPrimary) {
                    Column {
                        Spacer(Modifier.height(AppDimens.iconTopSpacing))
                        Image(
                            painter = painterResource(
                                R.drawable.system_sref_automation_icon_alert_warning_24x24
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .height(32.dp)
                                .width(32.dp)
                        )
                    }
                    Spacer(Modifier.width(AppDimens.iconSpacing))
                }
                Column {
                    // Arguments map by position: title becomes text1, subtitle becomes text2, and
                    // this function's text1, text2 and text3 become text3, text4 and text5. For
                    // example, a non-empty text3 here shows as the textStyle83 line at the end.
                    MiddleContentOutage(title, subtitle, text1, text2, text3, isPrimary)
                }
            }
        }

        // Pushes the buttons to the bottom of the screen
        Spacer(Modifier.weight(1f))

        Column(modifier = Modifier
            .padding(start = 20.dp, end = 20.dp)
        ) {
            // The chat-linked primary button is used only when isText is true and
            // primaryButtonText is non-empty. In every other case the code falls back to
            // standardButton, which still needs a non-empty label.
            if (isText && primaryButtonText.isNotEmpty()) {
                ChatButtonTemplate(
                    text = primaryButtonText,
                    compact = false,
                    onClick = { onPrimary() },
                    chatIntent = screenId,
                    routeName = NavRoute.Troubleshoot.route,
                    onNavigateTo = onIgnore,
                    showIcon = true,
                    emphasized = true,
                )
                // The gap is added only when a secondary button will follow, so a lone primary
                // button leaves no extra space above the bottom padding.
                if (secondaryButtonText.isNotEmpty()) {
                    Spacer(Modifier.height(AppDimens.lineSpacing))
                }
            } else {
                if (primaryButtonText.isNotEmpty()) {
                    standardButton(
                        modifier = Modifier.padding(end = 2.dp),
                        text = primaryButtonText,
                        colors = if (isPrimary) {
                            androidx.compose.material.ButtonDefaults.buttonColors(
                                backgroundColor = ColorPalette.buttonContainer,
                                contentColor = ColorPalette.onTertiary
                            )
                        } else {
                            androidx.compose.material.ButtonDefaults.buttonColors(
                                backgroundColor = ColorPalette.onTertiary,
                                contentColor = ColorPalette.surfaceMuted
                            )
                        },
                        onClick = { onPrimary() }
                    )
                    if (secondaryButtonText.isNotEmpty()) {
                        Spacer(Modifier.height(AppDimens.lineSpacing))
                    }
                }

            }
            // This mirrors the primary logic. isWhite with a non-empty label gives a bordered chat
            // button; otherwise a plain SecondaryButton appears only when its label is non-empty.
            if (isWhite && secondaryButtonText.isNotEmpty()) {
                ChatButtonTemplate(
                    text = secondaryButtonText,
                    compact = false,
                    onClick = { onWhite() },
                    chatIntent = screenId,
                    routeName = NavRoute.Troubleshoot.route,
                    onNavigateTo = onIgnore,
                    showIcon = true,
                    hasBorder = true,
                )
            } else {
                if (secondaryButtonText.isNotEmpty())
                    // The border is shown only when a primary button is also present, so a lone
                    // secondary button is drawn without an outline.
                    SecondaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 2.dp),
                        text = secondaryButtonText,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ColorPalette.surfaceMuted,
                            contentColor = ColorPalette.onTertiary
                        ),
                        borderColor = ColorPalette.buttonBorder,
                        showBorder = primaryButtonText.isNotEmpty(),
                        onClick = { onWhite() }
                    )
            }
        }
        // This keeps the buttons clear of the system navigation bar, with paragraph spacing added
        // on top.
        Spacer(Modifier.height(navigationBarPadding + AppDimens.paragraphSpacing))
        // The close button comes after the bottom spacer in the Column, so when isTools is set it
        // is placed below the action buttons.
        if (isTools) {
            CloseButton(
                iconType = "white",
                onClick = { texti5() }
            )
        }
    }
}
