package troubleshoot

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
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.ui.components.BaseContainer
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R

/**
 * The contact-support page of the troubleshoot flows: a toolbar with back and cancel, an optional
 * picture (a Lottie animation when [isAnimatedImage]), the header and text, then the caller's
 * [content] (chat and call options, buttons).
 */
@Composable
fun ContactInfoTemplate(
    showToolbar: Boolean = true,
    content: @Composable () -> Unit = {},
    isAnimatedImage: Boolean = false,
    imageId: Int = R.drawable.question_mark,
    header: String = "",
    contentText: String = "",
    isImageContentActive: Boolean = false,
    showCancelButton: Boolean = false,
    onCancel: () -> Unit = {},
    showBackButton: Boolean = false,
    onBack: () -> Unit = {},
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
            if (showToolbar) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AppDimens.spacingMedium),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (showBackButton) {
                        Image(
                            painter = painterResource(R.drawable.ic_template_back),
                            contentDescription = "back",
                            modifier = Modifier.composed { SingleClickModifier(onBack).invoke(this) }
                        )
                    } else {
                        Spacer(Modifier.size(1.dp))
                    }
                    if (showCancelButton) {
                        Text(
                            text = stringResource(R.string.common_cancel_button),
                            modifier = Modifier.composed { SingleClickModifier(onCancel).invoke(this) },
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
            if (isImageContentActive) {
                if (isAnimatedImage) {
                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(imageId))
                    LottieAnimation(
                        composition = composition,
                        iterations = LottieConstants.IterateForever,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp)
                    )
                } else {
                    Image(
                        painter = painterResource(imageId),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                Spacer(Modifier.height(AppDimens.spacingMedium))
            }
            if (header.isNotEmpty()) {
                Text(text = header, textAlign = TextAlign.Start, style = AppTypography.headlineLarge)
                Spacer(Modifier.height(AppDimens.spacingMedium))
            }
            if (contentText.isNotEmpty()) {
                Text(text = contentText, textAlign = TextAlign.Start, style = AppTypography.bodyLarge)
            }
            content()
        }
    }
}
