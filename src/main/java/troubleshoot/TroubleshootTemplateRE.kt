/*
 * Lays out a full-screen troubleshooting template inside BaseContainer and picks one of two
 * layouts from showBack and showHeaderAction. With neither flag set, it shows an optional image or
 * Lottie animation, then a padded column of text, caller content, buttons and an optional close
 * button. With either flag set, it shows a top row with a throttled back icon and a throttled
 * cancel text, then the same text, content, button and footer sequence without any image. Each
 * element is switched by a flag or an empty-string check, and each click goes to its matching
 * callback.
 */
package troubleshoot

import com.zentano.cma.R
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeDefaults.buttonStyles as AppFontFamily
import app.theme.AppTypography
import app.theme.ColorPalette.backgroundColor as BackgroundColor
import app.theme.AppDimens.buttonSpacing as ButtonSpacing
import app.theme.AppDimens.defaultSpacing as DefaultSpacing
import app.theme.AppDimens.headerBottomSpacing as HeaderBottomSpacing
import app.theme.AppDimens.sectionSpacing as SectionSpacing
import app.theme.ColorPalette.textColor as TextColor
import app.ui.components.AppIcon
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * showHeaderAction and showBack have no defaults and decide the layout. The text parameters
 * default to empty strings, which hide the title and buttons but not the subtitle or body, whose
 * visibility comes from showSubtitle and showBody alone.
 */
@Composable
fun TroubleShootTemplateRE(
    showContent: Boolean = false,
    content: @Composable () -> Unit = {},
    showAnimation: Boolean = false,
    @RawRes animationRes: Int = R.raw.troubleshoot_template_animation,
    animationIterations: Int = 1,
    @DrawableRes imageRes: Int = R.drawable.img_troubleshoot_default,
    imageDescription: String = "",
    title: String = "",
    subtitle: String = "",
    showImage: Boolean = true,
    showSubtitle: Boolean = true,
    showFooter: Boolean = false,
    showBody: Boolean = false,
    body: String = "",
    onFooterClick: () -> Unit = {},
    showHeaderAction: Boolean,
    onHeaderActionClick: () -> Unit = {},
    showBack: Boolean,
    onBackClick: () -> Unit = {},
    primaryButtonText: String = "",
    onPrimaryButtonClick: () -> Unit = {},
    secondaryButtonText: String = "",
    secondaryButtonBordered: Boolean = false,
    onSecondaryButtonClick: () -> Unit = {}
) {
    // The outer padding depends on showBack only. With showBack, the column gets DefaultSpacing at
    // the sides and SectionSpacing at the top and bottom; otherwise it gets none, so a screen with
    // only the header action runs edge to edge.
    BaseContainer(
        modifier = Modifier.background(BackgroundColor),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BackgroundColor)
                    .padding(
                        start = if (showBack) DefaultSpacing else 0.dp,
                        top = if (showBack) SectionSpacing else 0.dp,
                        end = if (showBack) DefaultSpacing else 0.dp,
                        bottom = if (showBack) SectionSpacing else 0.dp
                    )
            ) {
                // The image branch is taken only when both top-bar flags are false. With the
                // animation off, a blank row reserves HeaderBottomSpacing above the image, or 150
                // dp when there is no image, pushing the text down. With the animation on, no such
                // row is added.
                if (!showBack && !showHeaderAction) {
                    // No top bar: optional image or animation above the padded text column
                    if (!showAnimation) {
                        // Empty row that only adds space above the image
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = if (showImage) HeaderBottomSpacing else 150.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {}
                    }
                    // showImage gates both the picture and the animation, so showAnimation with
                    // showImage false shows neither and also drops the blank top row.
                    if (showImage) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            if (!showAnimation) {
                                Image(
                                    painter = painterResource(imageRes),
                                    contentDescription = imageDescription,
                                    modifier = Modifier.fillMaxWidth()
                                )
                            } else {
                                // The composition is loaded from the raw resource and remembered.
                                // Until it is ready its value is null, and the animation below
                                // draws nothing.
                                val composition by rememberLottieComposition(
                                    LottieCompositionSpec.RawRes(animationRes)
                                )
                                // Plays animationIterations times; the default of 1 runs the
                                // animation once.
                                LottieAnimation(
                                    composition = composition,
                                    modifier = Modifier.fillMaxWidth(),
                                    iterations = animationIterations
                                )
                            }
                        }
                    }
                    // The end inset widens from 20 dp to 35 dp without an image, while start and
                    // top stay at 20 dp; no bottom inset is set.
                    Column(
                        modifier = Modifier.padding(
                            start = 20.dp,
                            top = 20.dp,
                            end = if (showImage) 20.dp else 35.dp
                        )
                    ) {
                        // Title and subtitle styles switch between the with-image and
                        // without-image variants of AppTypography based on showImage.
                        if (title.isNotEmpty()) {
                            Text(
                                text = title,
                                textAlign = TextAlign.Center,
                                style = if (showImage) AppTypography.titleWithImage else AppTypography.titleWithoutImage
                            )
                        }
                        // Shown whenever showSubtitle is true, which is the default, so an empty
                        // subtitle still adds a DefaultSpacing gap.
                        if (showSubtitle) {
                            Spacer(Modifier.height(DefaultSpacing))
                            Text(
                                text = subtitle,
                                textAlign = TextAlign.Center,
                                style = if (showImage) AppTypography.subtitleWithImage else AppTypography.subtitleWithoutImage
                            )
                        }
                        // The body uses an inline 18 sp style rather than AppTypography, the same
                        // style used for the body in the top-bar branch.
                        if (showBody) {
                            Spacer(Modifier.height(DefaultSpacing))
                            Text(
                                text = body,
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    color = TextColor,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = AppFontFamily,
                                    lineHeight = 24.sp
                                )
                            )
                        }
                        // A fixed SectionSpacing gap always separates the text from the content
                        // and buttons, even when all the text is hidden.
                        Spacer(Modifier.height(SectionSpacing))
                        if (showContent) {
                            content()
                        }
                        // The weighted spacer takes this column's leftover height, pushing the
                        // buttons and the close button toward its bottom.
                        Spacer(Modifier.weight(1f))
                        // The primary button appears only for non-empty text and carries 20 dp of
                        // bottom padding before the secondary one.
                        if (primaryButtonText != "") {
                            standardButton(
                                modifier = Modifier.padding(bottom = 20.dp),
                                text = primaryButtonText,
                                onClick = { onPrimaryButtonClick() }
                            )
                        }
                        // The secondary button is added only for non-empty text, after a
                        // ButtonSpacing gap; secondaryButtonBordered picks a small bordered button
                        // instead of a standard one.
                        if (secondaryButtonText != "") {
                            Spacer(Modifier.height(ButtonSpacing))
                            if (!secondaryButtonBordered) {
                                standardButton(
                                    text = secondaryButtonText,
                                    onClick = { onSecondaryButtonClick() }
                                )
                            } else {
                                // The border is 2 dp only when a primary button is also shown; as
                                // the sole button it gets a 0 dp border.
                                smallBorderedButton(
                                    modifier = Modifier.fillMaxWidth(),
                                    text = secondaryButtonText,
                                    borderWidth = if (primaryButtonText != "") 2.dp else 0.dp,
                                    onClick = { onSecondaryButtonClick() }
                                )
                            }
                        }
                        // Here the close button gets a heightTop of 100 dp, while the top-bar
                        // branch leaves it at CloseButton's own default.
                        if (showFooter) {
                            CloseButton(
                                heightTop = 100.dp,
                                onClick = { onFooterClick() }
                            )
                        }
                    }
                } else {
                    // Top bar with back icon and header action
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = DefaultSpacing),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // composed gives each element its own composition scope, so the remember
                        // calls inside SingleClickModifier run per element. Taps within a second
                        // of the last accepted one never reach onBackClick.
                        if (showBack) {
                            AppIcon(
                                modifier = Modifier.composed { SingleClickModifier(onBackClick).invoke(this) },
                                painter = painterResource(R.drawable.ic_template_back),
                                contentDescription = "back"
                            )
                        }
                        // The header action always shows the common cancel string resource. It
                        // uses the Alt throttle with its own remembered timestamp, so back and
                        // cancel taps are throttled independently.
                        if (showHeaderAction) {
                            Text(
                                text = stringResource(R.string.common_cancel_button),
                                modifier = Modifier.composed { SingleClickModifierAlt(onHeaderActionClick).invoke(this) },
                                style = TextStyle(
                                    color = TextColor,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = AppFontFamily,
                                    lineHeight = 20.sp
                                )
                            )
                        }
                    }
                    // In this branch the title and subtitle use fixed inline styles, 20 sp bold
                    // and 18 sp normal, since no image variant applies.
                    if (title.isNotEmpty()) {
                        Text(
                            text = title,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = TextColor,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = AppFontFamily,
                                lineHeight = 26.sp
                            )
                        )
                    }
                    // As in the image branch, showSubtitle alone decides, so an empty subtitle
                    // still adds the gap.
                    if (showSubtitle) {
                        Spacer(Modifier.height(DefaultSpacing))
                        Text(
                            text = subtitle,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = TextColor,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFontFamily,
                                lineHeight = 24.sp
                            )
                        )
                    }
                    if (showBody) {
                        Spacer(Modifier.height(DefaultSpacing))
                        Text(
                            text = body,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = TextColor,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFontFamily,
                                lineHeight = 24.sp
                            )
                        )
                    }
                    // Caller content follows the text directly; unlike the image branch, there is
                    // no SectionSpacing gap before it.
                    if (showContent) {
                        content()
                    }
                    // The leftover height goes here, so the buttons and footer sit at the bottom
                    // of the padded outer column.
                    Spacer(Modifier.weight(1f))
                    // The button rules match the image branch: each button appears only for
                    // non-empty text, and the bordered secondary gets a 2 dp border only beside a
                    // primary button.
                    if (primaryButtonText != "") {
                        standardButton(
                            modifier = Modifier.padding(bottom = 20.dp),
                            text = primaryButtonText,
                            onClick = { onPrimaryButtonClick() }
                        )
                    }
                    if (secondaryButtonText != "") {
                        Spacer(Modifier.height(ButtonSpacing))
                        if (!secondaryButtonBordered) {
                            standardButton(
                                text = secondaryButtonText,
                                onClick = { onSecondaryButtonClick() }
                            )
                        } else {
                            smallBorderedButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = secondaryButtonText,
                                borderWidth = if (primaryButtonText != "") 2.dp else 0.dp,
                                onClick = { onSecondaryButtonClick() }
                            )
                        }
                    }
                    // The close button keeps CloseButton's default top height here.
                    if (showFooter) {
                        CloseButton(
                            onClick = { onFooterClick() }
                        )
                    }
                }
            }
        }
    )
}
