/*
 * Lays out a configurable login-style screen in Jetpack Compose, drawing every part from the
 * caller's parameters and never holding screen data of its own. A scrollable column holds a top
 * block and a footer block. The top block has the header row, the error banner, the title, the
 * subtitle, an optional image, and then either read-only info rows or editable input fields with
 * their links. The footer block has custom content, the terms link, the action button, the bottom
 * text and an optional self-setup panel. One optional expand state decides, in two places, whether
 * the bottom text and that panel are drawn.
 */
package app.ui.template

import accounthome.showAboutItem
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ButtonFullWidth
import app.ui.components.ErrorBannerTemplate
import app.ui.components.ExpandState
import app.ui.components.LinkText
import app.ui.components.LinkTextData
import app.ui.components.standardButton
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.ui.components.StandardTextField
import app.ui.components.TextFieldEmail
import app.ui.components.TextWithHyperlink
import components.LoginTextField
import com.zentano.cma.core.data.local.ConfigState
import app.ui.template.noRippleClickable
import com.zentano.cma.core.util.AnimatedLinkConfig
import com.zentano.cma.core.util.ErrorConfig
import com.zentano.cma.core.util.InputFieldConfig
import com.zentano.cma.core.util.InputType
import com.zentano.cma.core.util.TermsLinkConfig
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zentano.cma.R

/**
 * Each visible part is turned on by a flag or by non-empty data, and user actions go back through
 * the callback parameters. The caller owns all state except the fallback email states made at the
 * email branch. Several options override one another: info items win over input fields, a title
 * resource wins over the plain title, and annotated bottom text wins over plain bottom text.
 * contentVisible drives every fade and expand animation, so the caller can hold content hidden and
 * reveal it in one step.
 */
@Composable
fun OptimumLoginTemplate(
    showLogo: Boolean = false,
    logoResId: Int = R.drawable.ic_login_logo,
    showHeaderLink: Boolean = false,
    headerLinkText: String = "",
    onHeaderLinkClick: () -> Unit = {},
    title: String = "",
    titleResId: Int? = null,
    subtitle: String = "",
    titleSpacing: Dp = 50.dp,
    extraSpacing: Dp = 20.dp,
    showTitle: Boolean = true,
    contentVisible: Boolean = true,
    errorConfig: ErrorConfig? = null,
    centerImageResId: Int = R.drawable.img_login_center,
    showCenterImage: Boolean = false,
    centerImageHeight: Dp = 310.dp,
    inputFields: List<InputFieldConfig> = emptyList(),
    showInputFields: Boolean = true,
    infoItems: List<Pair<String, String>> = emptyList(),
    showInfoItems: Boolean = false,
    animatedLinks: List<AnimatedLinkConfig> = emptyList(),
    footerContent: (@Composable () -> Unit)? = null,
    buttonText: String = "",
    onButtonClick: () -> Unit = {},
    expandState: ExpandState? = null,
    bottomText: String = "",
    bottomAnnotatedText: AnnotatedString? = null,
    showBottomText: Boolean = false,
    onBottomTextClick: () -> Unit = {},
    bottomTextStyle: TextStyle = Typography.footerText,
    bottomTextColor: Color = ColorPalette.textPrimary,
    termsLinkConfig: TermsLinkConfig? = null,
    showTermsLink: Boolean = false,
    showErrorAboveTitle: Boolean = false,
    backgroundColor: Color = ColorPalette.background,
    onEmailChange: (String) -> Unit = {},
    showBack: Boolean = false,
    onBackClick: (() -> Unit)? = null,
    showFooter: Boolean = true,
    subtitleStyle: TextStyle = Typography.subtitle,
    fieldSpacing: Dp = AppDimens.spacingLarge,
    errorSpacing: Dp = AppDimens.errorSpacing,
    showSelfSetup: Boolean = true,
    onSelfSetupClick: () -> Unit = {}
) {
    rememberScrollState()
    // The container background follows the self-setup flag: panelBackground when the panel may be
    // drawn, otherwise backgroundColor. The modifier and the inner column keep backgroundColor
    // either way.
    BaseContainer(
        modifier = Modifier.background(backgroundColor),
        backgroundColor = if (showSelfSetup) ColorPalette.panelBackground else backgroundColor
    ) {
        // imePadding shrinks this box by the on-screen keyboard's height, so the scrollable column
        // inside can still bring the lower fields and the button into view while typing.
        Box(modifier = Modifier.fillMaxSize().imePadding()) {
            // SpaceBetween, with the weighted spacer between the two inner blocks, keeps the form
            // content at the top and the footer toward the bottom. verticalScroll lets both blocks
            // scroll when they are taller than the screen.
            Column(
                modifier = Modifier
                    .background(backgroundColor)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            start = AppDimens.horizontalPadding,
                            top = AppDimens.spacing,
                            end = AppDimens.horizontalPadding,
                            bottom = AppDimens.spacingLarge
                        )
                ) {
                    // The header row puts the optional logo and the back icon at the left, and the
                    // weighted spacer pushes the header link to the right edge.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The logo and the back icon do not exclude each other. When both flags
                        // are true they sit side by side, with the logo first.
                        if (showLogo) {
                            Image(
                                painter = painterResource(logoResId),
                                contentDescription = "OPTIMUM_LOGO"
                            )
                        }
                        if (showBack) {
                            // The ?. call makes a tap do nothing when onBackClick is null, even
                            // though showBack draws the icon.
                            StandardImage(
                                modifier = Modifier.noRippleClickable { onBackClick?.invoke() },
                                painter = painterResource(R.drawable.ic_template_back),
                                contentDescription = "back"
                            )
                        }

                        Spacer(modifier = Modifier.weight(1f))
                        // The link is only drawn when showHeaderLink is true. An empty
                        // headerLinkText still produces a clickable Text with no visible content.
                        if (showHeaderLink) {
                            Text(
                                text = headerLinkText,
                                modifier = Modifier.noRippleClickable(enabled = true) { onHeaderLinkClick() },
                                color = ColorPalette.textPrimary,
                                style = Typography.headerLink
                            )
                        }
                    }
                    // The gap above the title shrinks or grows when an error shows. With a visible
                    // error it is errorSpacing; with a null or hidden error it is titleSpacing,
                    // 50.dp by default.
                    Spacer(
                        modifier = Modifier.height(
                            if (errorConfig != null && errorConfig.isVisible) errorSpacing else titleSpacing
                        )
                    )

                    // The banner is placed exactly once, above the title when showErrorAboveTitle
                    // is true and below it at the matching negated check otherwise. A null
                    // errorConfig is passed through unchanged.
                    if (showErrorAboveTitle) ErrorBannerTemplate(errorConfig)

                    // The title slides in from the start edge over 1000 ms whenever showTitle
                    // turns from false to true.
                    AnimatedVisibility(
                        visible = showTitle,
                        enter = expandHorizontally(tween(1000), expandFrom = Alignment.Start)
                    ) {
                        // A non-null titleResId always wins over the title string. For example,
                        // titleResId set and title "Welcome" shows the resource text.
                        val titleText = if (titleResId != null) stringResource(titleResId) else title
                        StandardText(
                            text = titleText,
                            textAlign = TextAlign.Left,
                            style = Typography.title
                        )
                    }

                    if (!showErrorAboveTitle) ErrorBannerTemplate(errorConfig)
                    Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

                    // The subtitle and its 30.dp gap below are drawn only for a non-empty
                    // subtitle, so a screen without a subtitle takes no extra height.
                    if (subtitle.isNotEmpty()) {
                        StandardText(
                            text = subtitle,
                            textAlign = TextAlign.Left,
                            style = subtitleStyle
                        )
                        Spacer(modifier = Modifier.height(30.dp))
                    }

                    // The image box has a fixed height and clips to 16.dp rounded corners.
                    // ContentScale.Crop fills that box and trims whatever overflows it.
                    if (showCenterImage) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(centerImageHeight)
                                .clip(RoundedCornerShape(16.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(centerImageResId),
                                contentDescription = "Center Image",
                                modifier = Modifier.fillMaxSize().fillMaxHeight(),
                                contentScale = ContentScale.Crop
                            )
                        }
                        Spacer(modifier = Modifier.height(24.dp))
                    }

                    // Read-only info rows take priority. When showInfoItems is true, input fields
                    // and their per-field links are skipped even if showInputFields is true.
                    if (showInfoItems) {
                        // Masking keeps the length of the value. A label "Wifi Password" with
                        // value "abc123" shows six bullets, while a label "User" shows its value
                        // as given.
                        for ((label, value) in infoItems) {
                            // Entries labelled as a password are shown masked
                            showAboutItem(label, if (label.contains("password", ignoreCase = true)) "\u2022".repeat(value.length) else value)
                            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                        }
                    } else if (showInputFields) {
                        // Each field animates in with a 1000 ms fade plus vertical expand. Its
                        // inner content is chosen by inputFieldType, and only the three listed
                        // types produce a field.
                        inputFields.forEachIndexed { index, inputField ->
                            AnimatedVisibility(
                                visible = contentVisible,
                                enter = fadeIn(tween(1000)) + expandVertically(tween(1000))
                            ) {
                                Column {
                                    when (inputField.inputFieldType) {
                                        InputType.EMAIL -> {
                                            // fillMaxWidth is appended to the field's own
                                            // modifier, so the caller's modifier settings are kept
                                            // and full width is added on top.
                                            val emailModifier = inputField.modifier.fillMaxWidth()
                                            // When the config supplies no state holder, a
                                            // remembered local one is used instead. It belongs to
                                            // this position in the composition, so the caller
                                            // cannot read it, and a change in field order moves it
                                            // to a different field.
                                            val showError = inputField.showEmailError
                                                ?: remember { mutableStateOf(false) }
                                            val updatedText = inputField.updatedEmailText
                                                ?: remember { mutableStateOf("") }
                                            // Edits are not written back to the config. Each new
                                            // value is sent to the template-wide onEmailChange
                                            // callback.
                                            TextFieldEmail(
                                                modifier = emailModifier,
                                                placeholderRes = R.string.login_email_hint,
                                                labelRes = R.string.login_email_label,
                                                textFieldStyle = showError,
                                                errorState = updatedText,
                                                maxLines = inputField.imeAction,
                                                onValueChange = { value -> onEmailChange(value) },
                                                viewModel = inputField.keyboardActions
                                            )
                                        }

                                        InputType.PASSWORD -> {
                                            // The password field takes value, visibility toggle
                                            // and change handling entirely from the config, so the
                                            // caller must update inputField.value for typed text
                                            // to appear.
                                            LoginTextField(
                                                modifier = inputField.modifier,
                                                value = inputField.value,
                                                placeholder = inputField.label,
                                                errorMessage = inputField.error,
                                                keyboardType = inputField.keyboardType,
                                                imeAction = inputField.imeAction,
                                                keyboardActions = inputField.keyboardActions,
                                                isPasswordVisible = inputField.isPasswordVisible,
                                                onPasswordToggleClick = inputField.onPasswordToggleClick,
                                                onValueChange = inputField.onValueChange,
                                                validators = inputField.errorList
                                            )
                                        }

                                        InputType.STANDARD -> {
                                            // Standard fields get a fixed 60.dp height.
                                            // onFocusLeft from the config is forwarded as the
                                            // focus-lost handler.
                                            StandardTextField(
                                                height = 60.dp,
                                                text = inputField.value,
                                                label = inputField.label,
                                                errorText = inputField.error,
                                                keyboardType = inputField.keyboardType,
                                                imeAction = inputField.imeAction,
                                                errors = inputField.errorList,
                                                showErrorText = inputField.showErrorText,
                                                onFocusLost = inputField.onFocusLeft,
                                                onValueChange = inputField.onValueChange
                                            )
                                        }
                                    }
                                }
                            }
                            // This spacer follows every field, including the last, before any link
                            // attached to that field.
                            Spacer(modifier = Modifier.height(AppDimens.spacing))
                            // A field may carry one link shown right-aligned beneath it. It fades
                            // in with the same contentVisible flag as the field itself.
                            inputField.animatedLink?.let { animatedLink ->
                                AnimatedVisibility(visible = contentVisible, enter = fadeIn()) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        val linkText = stringResource(animatedLink.textResId)
                                        val linkTag = stringResource(animatedLink.tagResId)
                                        // The URL comes from ConfigState by the link's key. An
                                        // empty result falls back to defaultUrl, so a key with no
                                        // configured value still opens the default address.
                                        val urlFromConfig = ConfigState.getConfigItemByKey(animatedLink.configConstant)
                                        val finalUrl = urlFromConfig.ifEmpty { animatedLink.defaultUrl }

                                        // LinkText takes a list, and it is given exactly one
                                        // entry. highlightText marks the tag part of the text and
                                        // urlKey carries the config key.
                                        val buttonList = listOf(
                                            LinkTextData(
                                                text = linkText,
                                                highlightText = linkTag,
                                                url = finalUrl,
                                                urlKey = animatedLink.configConstant
                                            )
                                        )

                                        // The tap handler runs the config's action.
                                        LinkText(
                                            linkTextData = buttonList,
                                            modifier = animatedLink.modifier,
                                            style = Typography.link,
                                            onClick = { animatedLink.action.invoke() }
                                        )
                                    }
                                }
                            }
                            // The wider gap goes only between fields, not after the last one. For
                            // example, three fields give two fieldSpacing gaps.
                            if (index < inputFields.size - 1) {
                                Spacer(modifier = Modifier.height(fieldSpacing))
                            }
                        }
                    }

                    // Standalone links are drawn only when inputFields is empty; showInputFields
                    // is not consulted. If any input fields are configured, this list is ignored,
                    // and links must then be attached to the fields themselves.
                    if (inputFields.isEmpty() && animatedLinks.isNotEmpty()) {
                        for (animatedLink in animatedLinks) {
                            // Each standalone link resolves its URL the same way as a per-field
                            // link: config value first, defaultUrl when that value is empty.
                            AnimatedVisibility(visible = contentVisible, enter = fadeIn()) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    val linkText = stringResource(animatedLink.textResId)
                                    val linkTag = stringResource(animatedLink.tagResId)
                                    val urlFromConfig = ConfigState.getConfigItemByKey(animatedLink.configConstant)
                                    val finalUrl = urlFromConfig.ifEmpty { animatedLink.defaultUrl }

                                    val buttonList = listOf(
                                        LinkTextData(
                                            text = linkText,
                                            highlightText = linkTag,
                                            url = finalUrl,
                                            urlKey = animatedLink.configConstant
                                        )
                                    )

                                    LinkText(
                                        linkTextData = buttonList,
                                        modifier = animatedLink.modifier,
                                        style = Typography.link,
                                        onClick = { animatedLink.action.invoke() }
                                    )
                                }
                            }
                            // A 12.dp gap follows every standalone link, including the last,
                            // before the footer area.
                            Spacer(modifier = Modifier.height(12.dp))
                        }
                    }
                }

                // This weighted spacer takes the leftover height between the form block and the
                // footer block.
                Spacer(modifier = Modifier.weight(1f))

                Column(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier.padding(
                            start = AppDimens.horizontalPadding,
                            top = AppDimens.spacing,
                            end = AppDimens.horizontalPadding,
                            bottom = AppDimens.spacingLarge
                        )
                    ) {
                        // The whole footer, including custom content, terms, button and bottom
                        // text, fades in over 1000 ms together with the fields.
                        AnimatedVisibility(
                            visible = contentVisible,
                            enter = fadeIn(tween(1000))
                        ) {
                            Column {
                                // Caller-supplied footer content is drawn first, above the terms
                                // link and the button.
                                footerContent?.invoke()

                                // The terms link needs both the flag and a config. A config alone,
                                // or the flag alone, draws nothing.
                                if (showTermsLink && termsLinkConfig != null) {
                                    LinkText(
                                        linkTextData = termsLinkConfig.linkTextData,
                                        modifier = termsLinkConfig.modifier,
                                        style = termsLinkConfig.textStyle
                                    )
                                }

                                Spacer(modifier = Modifier.height(AppDimens.spacing))

                                // An empty buttonText hides the button entirely. Otherwise a
                                // non-null expandState selects ButtonFullWidth, which receives
                                // that state, and a null one selects standardButton.
                                if (buttonText.isNotEmpty()) {
                                    if (expandState != null) {
                                        ButtonFullWidth(
                                            expandState = expandState,
                                            buttonLabel = buttonText,
                                            buttonHeight = AppDimens.button,
                                            onClick = onButtonClick
                                        )
                                    } else {
                                        standardButton(
                                            modifier = Modifier.padding(end = 2.dp),
                                            text = buttonText,
                                            onClick = { onButtonClick() }
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.height(AppDimens.spacing))

                                // Bottom text needs the flag plus at least one non-empty text. For
                                // example, showBottomText true with both texts empty draws nothing
                                // at all.
                                if (showBottomText && (bottomText.isNotEmpty() || !bottomAnnotatedText.isNullOrEmpty())) {
                                    // This is the same expand-state condition used for the
                                    // self-setup panel below. An index of 2 swaps the bottom text
                                    // for a fixed 36.dp gap and also hides the panel. An index of
                                    // -1 or 4, or a null state, shows both.
                                    if (expandState != null && expandState.index != -1 && expandState.index != 4) {
                                        Spacer(modifier = Modifier.height(36.dp))
                                    } else {
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(top = 6.dp),
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // Annotated text wins whenever it is non-empty.
                                            // bottomText is then ignored and the hyperlink is
                                            // drawn in the primary color.
                                            if (!bottomAnnotatedText.isNullOrEmpty()) {
                                                TextWithHyperlink(
                                                    text = bottomAnnotatedText,
                                                    style = bottomTextStyle,
                                                    onClick = onBottomTextClick,
                                                    color = ColorPalette.primary
                                                )
                                            } else {
                                                // Plain bottom text is clickable without a ripple,
                                                // and its 10.dp padding enlarges the touch area
                                                // around the words.
                                                Text(
                                                    text = bottomText,
                                                    modifier = Modifier
                                                        .padding(10.dp)
                                                        .noRippleClickable(enabled = true) { onBottomTextClick() },
                                                    color = bottomTextColor,
                                                    style = bottomTextStyle
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // An expand state other than -1 or 4 hides the self-setup panel
                    val hasActiveExpandState =
                        expandState != null && expandState.index != -1 && expandState.index != 4
                    // The panel needs showSelfSetup and no active expand state. The same flag also
                    // picks the container background at the top of this function.
                    if (showSelfSetup && !hasActiveExpandState) {
                        SelfSetupPanel(onSelfSetupClick)
                    }
                }
            }
        }
    }
}

/**
 * Draws a fixed-height panel with a title line and a tappable action row. The whole row, text and
 * arrow together, forwards a tap to onClick without a ripple.
 */
@Composable
private fun SelfSetupPanel(onClick: () -> Unit) {
    // Height is fixed at 120.dp, so longer translated text for the title or the link is not given
    // more room.
    Column(modifier = Modifier
        .height(120.dp)
        .fillMaxWidth()
        .background(ColorPalette.panelBackground)
        .padding(20.dp)) {
        Text(
            text = stringResource(R.string.login_panel_title),
            style = Typography.panelTitle
        )
        Spacer(modifier = Modifier.height(15.dp))
        // The click modifier sits on the Row rather than on the Text, so tapping the arrow image
        // also triggers onClick.
        Row (modifier = Modifier.noRippleClickable { onClick.invoke() }, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.login_panel_link),
                color = ColorPalette.primary,
                fontWeight = FontWeight.Black,
                style = Typography.panelAction
            )
            // A 6.dp gap separates the action text from the arrow icon.
            Spacer(modifier = Modifier.width(6.dp))
            Image(
                painter = painterResource(R.drawable.ic_login_link_arrow),
                contentDescription = "arrow"
            )

        }
    }
}
