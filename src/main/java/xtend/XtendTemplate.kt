package xtend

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.FullScreenLoader
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R

/**
 * Modifier that runs [onClick] at most once a second and draws no ripple, as the extender screens'
 * header actions do.
 */
internal fun Modifier.throttledClick(onClick: () -> Unit): Modifier = composed {
    val lastClickTime = remember { mutableLongStateOf(0L) }
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.longValue > 1000L) {
            lastClickTime.longValue = now
            onClick()
        }
    }
}

/** The header row of the extender screens: a back arrow on the left and "Cancel" on the right. */
@Composable
internal fun XtendHeaderBar(
    showBack: Boolean,
    onBackClick: () -> Unit,
    showCancel: Boolean,
    onCancelClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppDimens.spacingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showBack) {
            StandardImage(
                Modifier.throttledClick(onBackClick),
                painterResource(R.drawable.ic_template_back),
                "back"
            )
        } else {
            Spacer(modifier = Modifier.size(1.dp))
        }
        if (showCancel) {
            Text(
                text = stringResource(R.string.common_cancel_button),
                modifier = Modifier.throttledClick(onCancelClick),
                style = TextStyle(
                    color = ColorPalette.error,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ThemeDefaults.buttonStyles,
                    lineHeight = 20.sp
                )
            )
        }
    }
}

/**
 * A drawable, or a Lottie animation when [isAnimation] is set, filling the width. A resource id of
 * 0 draws nothing.
 */
@Composable
internal fun XtendImage(imageRes: Int, isAnimation: Boolean, iterations: Int = LottieConstants.IterateForever) {
    if (imageRes == 0) return
    if (isAnimation) {
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(imageRes))
        val progress by animateLottieCompositionAsState(composition, iterations = iterations)
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp)
        )
    } else {
        StandardImage(
            Modifier.fillMaxWidth(),
            painterResource(imageRes),
            ""
        )
    }
}

/**
 * The page every extender-install step is drawn with: a header bar (back and cancel), an optional
 * image or animation, a small title, the header, body text, bullet list, an optional checkbox and
 * custom [content], then up to two buttons at the bottom. While [isLoading] a full-screen loader
 * covers the page.
 *
 * [headerMaxLines] of 0 or less means no limit; [bottomPadding] is extra space kept under the
 * buttons.
 */
@Composable
fun XtendTemplate(
    isLoading: Boolean = false,
    showTopImage: Boolean = true,
    topImage: Int = 0,
    isAnimation: Boolean = false,
    animationIterations: Int = LottieConstants.IterateForever,
    secondImage: Int = 0,
    isSecondImageAnimation: Boolean = false,
    title: String = "",
    header: String = "",
    headerMaxLines: Int = 0,
    contentText: String = "",
    bulletList: List<String> = emptyList(),
    noteText: AnnotatedString = AnnotatedString(""),
    checkboxText: String = "",
    showCancel: Boolean = true,
    onCancelClick: () -> Unit = {},
    showBack: Boolean = true,
    onBackClick: () -> Unit = {},
    actionText1: String = "",
    showAction1: Boolean = true,
    onAction1Click: () -> Unit = {},
    actionText2: String = "",
    showAction2: Boolean = false,
    onAction2Click: () -> Unit = {},
    bottomPadding: Dp = 0.dp,
    content: @Composable () -> Unit = {},
) {
    BaseContainer(Modifier.background(ColorPalette.white)) {
        if (isLoading) {
            FullScreenLoader("")
            return@BaseContainer
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.white)
                .padding(
                    start = AppDimens.spacingMedium,
                    top = AppDimens.spacingLarge,
                    end = AppDimens.spacingMedium,
                    bottom = AppDimens.spacingLarge + bottomPadding
                )
        ) {
            XtendHeaderBar(showBack, onBackClick, showCancel, onCancelClick)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                if (showTopImage) {
                    XtendImage(topImage, isAnimation, animationIterations)
                }
                if (secondImage != 0) {
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    XtendImage(secondImage, isSecondImageAnimation)
                }
                if (title.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    StandardText(text = title, style = Typography.textStyle12)
                }
                if (header.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    StandardText(
                        text = header,
                        style = Typography.textStyle2,
                        maxLines = if (headerMaxLines > 0) headerMaxLines else Int.MAX_VALUE
                    )
                }
                if (contentText.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    StandardText(text = contentText, style = Typography.textStyle36)
                }
                bulletList.forEach { bullet ->
                    Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
                    Row(verticalAlignment = Alignment.Top) {
                        StandardText(text = "\u2022", style = Typography.textStyle36)
                        Spacer(modifier = Modifier.size(AppDimens.spacingSmall))
                        StandardText(text = bullet, style = Typography.textStyle36)
                    }
                }
                if (noteText.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    Text(text = noteText, style = Typography.textStyle12)
                }
                if (checkboxText.isNotEmpty()) {
                    var checked by remember { mutableStateOf(false) }
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = checked, onCheckedChange = { checked = it })
                        StandardText(text = checkboxText, style = Typography.textStyle36)
                    }
                }
                content()
            }
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Column {
                    if (showAction1 && actionText1.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                        standardButton(Modifier, actionText1, onClick = onAction1Click)
                    }
                    if (showAction2 && actionText2.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                        smallBorderedButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = actionText2,
                            onClick = onAction2Click
                        )
                    }
                }
            }
        }
    }
}
