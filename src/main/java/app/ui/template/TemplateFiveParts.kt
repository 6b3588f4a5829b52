package app.ui.template

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ssu.ui.AnimationBehavior
import app.theme.AppDimens
import app.theme.Typography
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * The top of [drawTemplate]: the bar with the back arrow, the progress of the flow ([progress], a
 * fraction, shown when [showProgress]) and, when [dismissible], the help link that runs
 * [onDismissible].
 */
@Composable
fun drawTopContentTemplate(
    showBackIcon: Boolean,
    onBack: () -> Unit,
    showProgress: Boolean,
    progress: Float,
    dismissible: Boolean,
    onDismissible: () -> Unit,
) {
    TopContentTemplate(
        showBack = showBackIcon,
        onBack = onBack,
        showProgress = showProgress,
        progress = progress,
        showHelp = dismissible,
        onHelp = onDismissible,
    )
}

/**
 * The middle of [drawTemplate]: while a step runs ([AnimationBehavior.REPEAT]) its looping
 * animation [animationRes]; once it is done ([AnimationBehavior.PLAY_ONCE]) the image [iconRes].
 * Then the subtitle, the main text and the secondary text.
 */
@Composable
fun drawMiddleContentTemplate(
    iconRes: Int,
    showIcon: Boolean,
    subtitle: String,
    showSubtitle: Boolean,
    primaryText: String,
    primaryTextStyle: TextStyle,
    secondaryText: String,
    secondaryTextStyle: TextStyle,
    animationRes: Int,
    animation: AnimationBehavior = AnimationBehavior.REPEAT,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (showIcon) {
            Box(modifier = Modifier.size(260.dp), contentAlignment = Alignment.Center) {
                if (animation == AnimationBehavior.REPEAT && animationRes != 0) {
                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
                    LottieAnimation(composition = composition, iterations = LottieConstants.IterateForever)
                } else if (iconRes != 0) {
                    Image(painter = painterResource(id = iconRes), contentDescription = "")
                }
            }
            Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
        }
        if (showSubtitle && subtitle.isNotEmpty()) {
            Text(text = subtitle, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = Typography.textStyle37)
            Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
        }
        Text(text = primaryText, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = primaryTextStyle)
        if (secondaryText.isNotEmpty()) {
            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
            Text(text = secondaryText, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = secondaryTextStyle)
        }
    }
}
