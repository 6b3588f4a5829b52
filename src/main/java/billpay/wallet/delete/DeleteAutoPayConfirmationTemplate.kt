/*
 * Builds a full-screen delete-confirmation page in Compose from plain strings and callbacks. The
 * template stacks a title, then either body text ending in a tappable link or plain body text,
 * then a flexible gap, a footer and a primary button. Below those it shows either a side-by-side
 * button pair or caller-supplied content, with an optional dismiss overlay last. Each part appears
 * only when its string is non-empty, so the empty defaults hide it. The wrapper maps alternative
 * parameter names onto the template by taking the first non-empty value.
 */
package billpay.wallet.delete

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.DismissOverlay
import app.ui.components.HyperlinkText
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.theme.ThemeDefaults.buttonStyles as AppFontFamily
import app.theme.ColorPalette.backgroundColor as BackgroundColor
import app.theme.ColorPalette.buttonContainer as ButtonContainerColor
import app.theme.ColorPalette.buttonContent as ButtonContentColor
import app.theme.ColorPalette.buttonText as ButtonLabelColor
import app.theme.AppDimens.headerSpacing as HeaderSpacing
import app.theme.AppDimens.itemSpacing as ItemSpacing
import app.theme.ColorPalette.linkColor as LinkColor
import app.theme.AppDimens.sectionSpacing as SectionSpacing
import app.theme.ColorPalette.textPrimary as TextPrimary
import app.theme.Typography
/**
 * Every string defaults to empty, and each is tested with isNotEmpty before it is drawn, so a
 * caller passes only the parts it wants shown.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun DeleteAutoPayConfirmationTemplate(
    title: String = "",
    text: String = "",
    linkText: String = "",
    onHyperLinkClick: (() -> Unit) = { },
    footer: String = "",
    buttonText: String = "",
    buttonAction: (() -> Unit) = { },
    showDismiss: Boolean = false,
    subtitle: String = "",
    detail: String = "",
    dismissAction: (() -> Unit) = { },
    subtitleAction: (() -> Unit) = { },
    detailAction: (() -> Unit) = { },
    content: @Composable () -> Unit = { }

) {
    // The string is built on every composition but is used only when linkText is non-empty; the
    // body is drawn in the primary text colour and the link in the link colour, both at 18 sp.
    val annotatedText = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = TextPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily
            )
        ) {
            append(text)
        }
        // The click handler checks only for the "hyperLink" tag at the tapped offset, so the
        // annotation value is never read.
        withAnnotation(tag = "hyperLink", annotation = "ignored") {
            withStyle(
                SpanStyle(
                    color = LinkColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily
                )
            ) {
                // The space separates the body from the link; with text "Delete?" and linkText
                // "Learn more" the result reads "Delete? Learn more", and only the second part
                // carries the tag.
                append(" ")
                append(linkText)
            }
        }
    }
    // The outer column fills the screen, which gives the inner column a bounded height, so the
    // weighted spacer below has room to expand.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = BackgroundColor)
    ) {
        Spacer(Modifier.height(HeaderSpacing))
        Column(modifier = Modifier
            .padding(start = 20.dp, end = 20.dp)) {
            if (title.isNotEmpty()) {
                Text(text = title,
                    textAlign = TextAlign.Center,
                    style = Typography.titleStyle)
                Spacer(Modifier.height(ItemSpacing))
            }
            // A non-empty linkText takes precedence over the plain text branch, and the text is
            // then drawn only as the first span of annotatedText.
            if (linkText.isNotEmpty()) {
                Spacer(Modifier.height(ItemSpacing))
                // The y offset of -10 dp lifts the link block toward the spacer above it.
                HyperlinkText(
                    annotatedText,
                    Modifier
                        .offset(x = 0.dp, y = (-10).dp)
                        .padding(0.dp, 0.dp, 0.dp, 0.dp),
                    linkText
                ) { offset ->
                    // Only taps on the annotated link span trigger the callback
                    if (annotatedText.getStringAnnotations("hyperLink", offset, offset).firstOrNull() != null) {
                        // getStringAnnotations is given the tap offset as both start and end, so
                        // it matches only when that character lies inside the tagged span.
                        onHyperLinkClick()
                    }
                }
            } else if (text.isNotEmpty()) {
                // Plain body text is used only when there is no link, so text and linkText never
                // both render as separate elements.
                Text(text = text, textAlign = TextAlign.Center, style = Typography.bodyStyle)
            }
            // This spacer takes all remaining height, pushing the footer, the buttons and the
            // content to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            if (footer.isNotEmpty()) {
                Text(text = footer, textAlign = TextAlign.Center, style = Typography.bodyStyle)
                Spacer(Modifier.height(SectionSpacing))
            }

            // The primary button appears only when it has a label, and buttonAction runs on click.
            if (buttonText.isNotEmpty()) {
                PrimaryButton(
                    Modifier.padding(end = 2.dp),
                    buttonText,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ButtonContainerColor,
                        contentColor = ButtonContentColor
                    ),
                    textColor = ButtonLabelColor
                ) { buttonAction() }
                Spacer(Modifier.height(SectionSpacing))
            }

            // The pair needs both labels; if either is empty, content is drawn instead, so the
            // pair and content never appear together.
            if (subtitle.isNotEmpty() && detail.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PrimaryButton(
                        Modifier.weight(1f),
                        subtitle,
                        horizontalPadding = 19.dp,
                        verticalPadding = 19.dp
                    ) { subtitleAction() }
                    // Both buttons carry weight 1f, so they split the row width equally around
                    // this gap.
                    Spacer(Modifier.width(ItemSpacing))
                    SecondaryButton(
                        Modifier.weight(1f),
                        detail,
                        horizontalPadding = 19.dp,
                        verticalPadding = 19.dp,
                        colors = ButtonDefaults.buttonColors(containerColor = ButtonContentColor),
                        textColor = TextPrimary,
                        textStyle = Typography.buttonStyle
                    ) { detailAction() }
                }
                Spacer(Modifier.height(SectionSpacing))
            } else {
                content()
            }
            // The overlay is the last child of the inner column, placed after the buttons or
            // content.
            if (showDismiss) {
                DismissOverlay { dismissAction() }
            }
        }
    }
}

/**
 * The delete-confirmation page under the names the wallet screens use: title (or mTitle), body
 * (text, subTitle, mBody or care), the link line, the footer, one primary button (continueButton
 * or mBtnPrimaryLabel with its click), the close control (shown with closeClick or showCloseIcon)
 * and the caller's own buttons as content (or confirmText).
 */
@Composable
fun DeleteAutoPayConfirmationContent(
    title: String = "",
    text: String = "",
    linkText: String = "",
    onHyperLinkClick: () -> Unit = {},
    footer: String = "",
    showCheckbox: Boolean = false,
    subTitle: String = "",
    continueButton: String = "",
    onContinueClick: () -> Unit = {},
    mTitle: String = "",
    mBody: String = "",
    mBtnPrimaryLabel: String = "",
    primaryBtnClick: () -> Unit = {},
    closeClick: (() -> Unit)? = null,
    care: String = "",
    showCloseIcon: Boolean = false,
    confirmText: @Composable () -> Unit = {},
    content: @Composable () -> Unit = confirmText,
) {
    // Each field takes the first non-empty value. For example, text "", subTitle "" and mBody
    // "Remove AutoPay?" give that mBody string as text. The button action follows continueButton:
    // if it is empty and mBtnPrimaryLabel is set, primaryBtnClick runs. The wrapper never passes
    // subtitle or detail, so content is always drawn. showCloseIcon without closeClick shows the
    // overlay with a no-op action.
    DeleteAutoPayConfirmationTemplate(
        title = title.ifEmpty { mTitle },
        text = text.ifEmpty { subTitle.ifEmpty { mBody.ifEmpty { care } } },
        linkText = linkText,
        onHyperLinkClick = onHyperLinkClick,
        footer = footer,
        buttonText = continueButton.ifEmpty { mBtnPrimaryLabel },
        buttonAction = if (continueButton.isNotEmpty()) onContinueClick else primaryBtnClick,
        showDismiss = showCloseIcon || closeClick != null,
        dismissAction = closeClick ?: {},
        content = content
    )
}
