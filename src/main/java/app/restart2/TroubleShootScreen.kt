package app.restart2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R

/**
 * Draws one manual-restart step (a ManualRestartScreenState): back and cancel on top, the header,
 * the equipment picture or its Lottie animation, the message, a list of tips, and the primary and
 * secondary buttons at the bottom.
 */
object TroubleShootScreen {

    @Composable
    fun Render(
        header: String,
        contentText: String = "",
        dynamicImage: Int = 0,
        isImageContentActive: Boolean = false,
        isAnimatedImage: Boolean = false,
        animatedImageId: Int = 0,
        bulletTextList: List<String> = emptyList(),
        primaryBtnText: String = "",
        secondaryBtnText: String = "",
        showCancel: Boolean = true,
        onCancel: () -> Unit = {},
        showBack: Boolean = true,
        onBack: () -> Unit = {},
        onPrimaryButtonClick: () -> Unit = {},
        onSecondaryButtonClick: () -> Unit = {},
        spaceOffset: Int = 0,
    ) {
        BaseContainer(Modifier.background(ColorPalette.white)) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.white)
                    .padding(
                        start = AppDimens.spacingMedium,
                        top = AppDimens.spacingLarge,
                        end = AppDimens.spacingMedium,
                        bottom = AppDimens.spacingLarge
                    )
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AppDimens.spacingMedium),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (showBack) {
                        StandardImage(Modifier.throttledClick(onBack), painterResource(R.drawable.ic_template_back), "back")
                    } else {
                        Spacer(Modifier.size(1.dp))
                    }
                    if (showCancel) {
                        Text(
                            text = stringResource(R.string.common_cancel_button),
                            modifier = Modifier.throttledClick(onCancel),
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
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                ) {
                    StandardText(text = header, style = Typography.textStyle2)
                    // spaceOffset counts extra gaps between the header and the picture.
                    Spacer(Modifier.height(AppDimens.spacingMedium * (1 + spaceOffset)))
                    if (isImageContentActive) {
                        if (isAnimatedImage && animatedImageId != 0) {
                            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animatedImageId))
                            LottieAnimation(
                                composition = composition,
                                iterations = LottieConstants.IterateForever,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(220.dp)
                            )
                        } else if (dynamicImage != 0) {
                            StandardImage(Modifier.fillMaxWidth(), painterResource(dynamicImage), "")
                        }
                        Spacer(Modifier.height(AppDimens.spacingMedium))
                    }
                    if (contentText.isNotEmpty()) {
                        StandardText(text = contentText, style = Typography.textStyle36)
                        Spacer(Modifier.height(AppDimens.spacingMedium))
                    }
                    bulletTextList.forEach { bullet ->
                        Row(verticalAlignment = Alignment.Top) {
                            StandardText(text = "\u2022", style = Typography.textStyle36)
                            Spacer(Modifier.size(AppDimens.spacingSmall))
                            StandardText(text = bullet, style = Typography.textStyle36)
                        }
                        Spacer(Modifier.height(AppDimens.spacingSmall))
                    }
                }
                if (primaryBtnText.isNotEmpty()) {
                    Spacer(Modifier.height(AppDimens.spacingMedium))
                    standardButton(Modifier, primaryBtnText, onClick = onPrimaryButtonClick)
                }
                if (secondaryBtnText.isNotEmpty()) {
                    Spacer(Modifier.height(AppDimens.spacingMedium))
                    smallBorderedButton(Modifier.fillMaxWidth(), secondaryBtnText, onClick = onSecondaryButtonClick)
                }
            }
        }
    }

    /** Runs [onClick] at most once a second, without a ripple. */
    private fun Modifier.throttledClick(onClick: () -> Unit): Modifier = composed {
        val lastClickTime = remember { mutableLongStateOf(0L) }
        clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime.longValue > 1000L) {
                lastClickTime.longValue = now
                onClick()
            }
        }
    }
}
