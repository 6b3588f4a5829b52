/*
 * Renders one configurable troubleshooting screen in Compose and picks one of two layouts from the
 * showBack and showTopAction flags. When both flags are false, the screen runs edge to edge. It
 * shows an optional static image or Lottie animation, then a padded column of title, subtitle,
 * description, note and caller content, with chat, primary, secondary and close buttons pinned to
 * the bottom. When either flag is true, a header row with a debounced back icon, a cancel text or
 * both replaces the image, and a shorter set of text and buttons follows. The only state this
 * function remembers itself is the Lottie composition and progress and the last-click timestamp of
 * each header control.
 */
package troubleshoot

import com.zentano.cma.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import app.ui.components.BaseContainer
import app.ui.components.BorderedButton
import app.ui.components.CloseButton
import app.ui.components.standardButton
import app.ui.components.StandardImage
import app.theme.ThemeDefaults.buttonStyles as AppFontFamily
import app.theme.AppTypography
import app.theme.ColorPalette.backgroundColor as BackgroundColor
import app.theme.AppDimens.spacingLarge as ImageBottomPadding
import app.theme.AppDimens.spacingLarge as SpacingLarge
import app.theme.AppDimens.spacingMedium as SpacingMedium
import app.theme.ColorPalette.textPrimary as TextPrimary
import app.theme.AppDimens.titleSpacing as TitleSpacing
/**
 * Only showTopAction and showBack lack defaults, so every call site must choose the layout. An
 * empty title, noteText, chatButtonText, primaryButtonText or secondaryButtonText hides that
 * element. By contrast, subtitle and description are governed by showSubtitle and showDescription
 * and are drawn even when empty.
 */
@Composable
fun TroubleShootTemplate(
    showContent: Boolean = false,
    content: @Composable () -> Unit = {},
    useLottie: Boolean = false,
    lottieRes: Int = R.raw.troubleshoot_template_animation,
    lottieIterations: Int = 1,
    imageRes: Int = R.drawable.img_troubleshoot_default,
    imageContentDescription: String = "",
    title: String = "",
    subtitle: String = "",
    showImage: Boolean = true,
    showSubtitle: Boolean = true,
    showFooterButton: Boolean = false,
    showDescription: Boolean = false,
    description: String = "",
    onFooterClick: () -> Unit = {},
    showTopAction: Boolean,
    onTopActionClick: () -> Unit = {},
    showBack: Boolean,
    onBackClick: () -> Unit = {},
    primaryButtonText: String = "",
    onPrimaryClick: () -> Unit = {},
    secondaryButtonText: String = "",
    isSecondaryLarge: Boolean = false,
    onSecondaryClick: () -> Unit = {},
    onAnimationEnd: () -> Unit = {},
    chatButtonText: String = "",
    onChatClick: () -> Unit = {},
    chatPageName: String = "OPTAPP_WIFIPAGE",
    noteText: String = "",
    isStandalone: Boolean = false,
    extraFooterSpacing: Boolean = false,
    useAltSubtitleStyle: Boolean = false,
) {
    BaseContainer(Modifier.background(BackgroundColor)) {
        // Outer padding is applied only when showBack is true: SpacingMedium at start and end,
        // SpacingLarge at top and bottom. With showTopAction alone, the header layout is used but
        // sits flush against the edges, as the image layout does.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(BackgroundColor)
                .padding(
                    start = if (showBack) SpacingMedium else 0.dp,
                    top = if (showBack) SpacingLarge else 0.dp,
                    end = if (showBack) SpacingMedium else 0.dp,
                    bottom = if (showBack) SpacingLarge else 0.dp
                )
        ) {
            // The image layout runs only when neither header control is requested. Otherwise the
            // else branch draws the header layout, where useLottie, the image, the chat button,
            // noteText, extraFooterSpacing and useAltSubtitleStyle have no effect.
            if (!showBack && !showTopAction) {
                // The empty Row is there only for its bottom padding, acting as a top spacer in
                // static mode: ImageBottomPadding when an image follows, 150.dp when none does. In
                // Lottie mode no spacer is drawn, so the animation or text starts at the top.
                if (!useLottie) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = if (showImage) ImageBottomPadding else 150.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {}
                }
                // showImage gates both the static image and the animation; useLottie only chooses
                // between them.
                if (showImage) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        if (!useLottie) {
                            Image(
                                painter = painterResource(imageRes),
                                contentDescription = imageContentDescription,
                                modifier = Modifier.fillMaxWidth()
                            )
                        } else {
                            // The composition is loaded from the raw resource and remembered
                            // across recompositions; it is null until loading completes.
                            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottieRes))
                            // progress runs from 0 to 1 for each of lottieIterations plays; with
                            // the default of 1 it plays once and then holds at the end.
                            val progress by animateLottieCompositionAsState(composition, iterations = lottieIterations)
                            LottieAnimation(
                                composition = composition,
                                progress = { progress },
                                modifier = Modifier.fillMaxWidth()
                            )
                            // This runs inside an effect keyed on progress reaching exactly 1f,
                            // which happens once the last of lottieIterations has played.
                            val finished = progress == 1f
                            // Because the key is the boolean rather than progress itself, the
                            // effect restarts only when finished flips. onAnimationEnd fires once
                            // per false-to-true transition, and the inner check makes the restart
                            // on a true-to-false flip do nothing.
                            LaunchedEffect(finished) {
                                if (finished) {
                                    onAnimationEnd()
                                }
                            }
                        }
                    }
                }
                // Text and buttons share this column; its end padding widens from 20.dp to 35.dp
                // when there is no image, while start and top stay at 20.dp.
                Column(
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = 20.dp,
                        end = if (!showImage) 35.dp else 20.dp
                    )
                ) {
                    if (title.isNotEmpty()) {
                        Text(
                            text = title,
                            textAlign = TextAlign.Center,
                            style = if (showImage) AppTypography.headlineLarge else AppTypography.headlineMedium
                        )
                    }
                    if (showSubtitle) {
                        Spacer(modifier = Modifier.height(SpacingMedium))
                        Text(
                            text = subtitle,
                            textAlign = TextAlign.Center,
                            style = if (useAltSubtitleStyle || !showImage) AppTypography.bodyLarge else AppTypography.bodyMedium
                        )
                    }
                    if (showDescription) {
                        Spacer(modifier = Modifier.height(SpacingMedium))
                        Text(
                            text = description,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = TextPrimary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = AppFontFamily,
                                lineHeight = 24.sp
                            )
                        )
                    }
                    // The note exists only in this layout; the header branch has no equivalent.
                    if (noteText.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(SpacingMedium))
                        Text(
                            text = noteText,
                            textAlign = TextAlign.Center,
                            style = AppTypography.caption
                        )
                    }
                    // This gap is always added, whether or not caller content follows it.
                    Spacer(modifier = Modifier.height(SpacingMedium))
                    if (showContent) {
                        content()
                    }
                    // The weighted spacer takes the column's leftover height, pushing every button
                    // below it to the bottom.
                    Spacer(modifier = Modifier.weight(1f))

                    // chatPageName is handed to the chat button as its chatIntent; the chat button
                    // appears only in this layout, above the primary button.
                    if (chatButtonText != "") {
                        ChatButton(
                            buttonType = ChatButtonType.STANDARD_CHAT_BUTTON,
                            chatIntent = chatPageName,
                            chatAction = { onChatClick() },
                            text = chatButtonText
                        )
                    }
                    if (primaryButtonText != "") {
                        standardButton(Modifier, primaryButtonText, onClick = { onPrimaryClick() })
                    }
                    // When a secondary button exists, its own leading spacer supplies the gap, so
                    // two spacers are never stacked. For example, primary alone yields primary
                    // then SpacingMedium. Primary plus secondary yields primary, SpacingMedium,
                    // secondary, SpacingLarge.
                    if (primaryButtonText != "" && secondaryButtonText == "") {
                        Spacer(modifier = Modifier.height(SpacingMedium))
                    }
                    if (secondaryButtonText != "") {
                        Spacer(modifier = Modifier.height(SpacingMedium))
                        // A small secondary button reuses standardButton with its default
                        // modifier, while a large one is a full-width BorderedButton.
                        if (!isSecondaryLarge) {
                            standardButton(text = secondaryButtonText, onClick = { onSecondaryClick() })
                        } else {
                            BorderedButton(
                                Modifier.fillMaxWidth(),
                                secondaryButtonText,
                                outlined = primaryButtonText != "",
                                onClick = { onSecondaryClick() }
                            )
                        }
                        Spacer(modifier = Modifier.height(SpacingLarge))
                    }

                    // The close button is centred in a fixed 80.dp-high box, and
                    // extraFooterSpacing inserts 25.dp above that box.
                    if (showFooterButton) {
                        if (extraFooterSpacing) {
                            Spacer(modifier = Modifier.height(25.dp))
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(80.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CloseButton(onClick = { onFooterClick() })
                        }
                    }
                }
            } else {
                // Header bar with back icon and text action
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = SpacingMedium),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // With SpaceBetween, a lone cancel text (showBack false) sits at the start of
                    // the row, not the end; the text is pushed to the far side only when the back
                    // icon is also present.
                    if (showBack) {
                        StandardImage(
                            Modifier.composed {
                                // Starting at 0 means the first tap is always accepted, since the
                                // current epoch time in milliseconds is far above 1000.
                                val lastClickTime = remember { mutableLongStateOf(0L) }
                                val interactionSource = remember { MutableInteractionSource() }
                                // indication = null removes the pressed-state visual feedback from
                                // the icon.
                                clickable(interactionSource = interactionSource, indication = null) {
                                    // Ignore clicks within one second of the last accepted click
                                    val currentTimeMillis = System.currentTimeMillis()
                                    // Example: a tap accepted at 10000 ms stores 10000. A tap at
                                    // 10500 gives 500 and a tap at 11000 gives 1000; neither is
                                    // over 1000, so both are dropped without moving the stamp. A
                                    // tap at 11500 gives 1500 and calls onBackClick.
                                    if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                        lastClickTime.longValue = currentTimeMillis
                                        onBackClick()
                                    }
                                }
                            },
                            painterResource(R.drawable.ic_template_back),
                            "back"
                        )
                    }
                    // The label is always the shared cancel string; only the callback is
                    // configurable.
                    if (showTopAction) {
                        Text(
                            text = stringResource(R.string.common_cancel_button),
                            modifier = Modifier.composed {
                                // Same debounce as the back icon but with its own timestamp, so a
                                // tap on back does not delay an immediate tap on cancel.
                                val lastClickTime = remember { mutableLongStateOf(0L) }
                                val interactionSource = remember { MutableInteractionSource() }
                                clickable(interactionSource = interactionSource, indication = null) {
                                    // Ignore clicks within one second of the last accepted click
                                    val currentTimeMillis = System.currentTimeMillis()
                                    if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                        lastClickTime.longValue = currentTimeMillis
                                        onTopActionClick()
                                    }
                                }
                            },
                            style = TextStyle(
                                color = TextPrimary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AppFontFamily,
                                lineHeight = 20.sp
                            )
                        )
                    }
                }
                // In this layout the title is always headlineLarge, and the TitleSpacing after it
                // adds to the SpacingMedium that precedes a subtitle.
                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        textAlign = TextAlign.Center,
                        style = AppTypography.headlineLarge
                    )
                    Spacer(modifier = Modifier.height(TitleSpacing))
                }
                // The subtitle uses the fixed bold style here instead of the AppTypography body
                // styles of the image layout.
                if (showSubtitle) {
                    Spacer(modifier = Modifier.height(SpacingMedium))
                    Text(
                        text = subtitle,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = TextPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFontFamily,
                            lineHeight = 24.sp
                        )
                    )
                }
                if (showDescription) {
                    Spacer(modifier = Modifier.height(SpacingMedium))
                    Text(
                        text = description,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = TextPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFontFamily,
                            lineHeight = 24.sp
                        )
                    )
                }
                // Unlike the image layout, no SpacingMedium gap precedes the caller content.
                if (showContent) {
                    content()
                }
                Spacer(modifier = Modifier.weight(1f))

                // There is no chat button here, and no extra spacer follows a lone primary button.
                if (primaryButtonText != "") {
                    standardButton(Modifier, primaryButtonText, onClick = { onPrimaryClick() })
                }
                // Same small or bordered choice as the image layout, but no SpacingLarge follows
                // it.
                if (secondaryButtonText != "") {
                    Spacer(modifier = Modifier.height(SpacingMedium))
                    if (!isSecondaryLarge) {
                        standardButton(text = secondaryButtonText, onClick = { onSecondaryClick() })
                    } else {
                        BorderedButton(
                            Modifier.fillMaxWidth(),
                            secondaryButtonText,
                            outlined = primaryButtonText != "",
                            onClick = { onSecondaryClick() }
                        )
                    }
                }

                // Same 80.dp footer box, but the 10.dp top and bottom padding comes out of that
                // height, leaving 60.dp for the close button.
                if (showFooterButton) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .padding(top = 10.dp, bottom = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CloseButton(onClick = { onFooterClick() })
                    }
                }
            }
        }
    }
}
