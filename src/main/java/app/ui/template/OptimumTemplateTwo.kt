/*
 * Builds a full-screen Compose screen with a visual at the top, a title and subtitle, and action
 * buttons pushed to the bottom by a weighted spacer. showGreetingMessage chooses the visual: a
 * Lottie animation loaded from a raw resource, or a static drawable. The caller's callbacks run
 * only from the button click handlers. The bordered button and the close button appear only when
 * their text or flag is set.
 */
package app.ui.template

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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.BorderedButton
import app.ui.components.CloseButton
import app.ui.components.standardButton
import app.ui.components.StandardText
import app.ui.components.TitleWithSubtitle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.util.AppUtil

/**
 * Every parameter has a default, so callers pass only what differs. An empty bottomButtonText
 * still renders the primary button with a blank label, while an empty borderButtonText hides the
 * bordered button.
 */
@Composable
fun OptimumTemplateTwo(
    imgResid: Int = R.drawable.whale,
    showCross: Boolean = false,
    lottieResId: Int = R.raw.lottieblue,
    loopCount: Int = 1,
    title: String = "",
    subtitle: String = "",
    bottomButtonText: String = "",
    onBottomClick: () -> Unit = { },
    borderButtonText: String = "",
    onBorderClick: () -> Unit = { },
    showGreetingMessage: Boolean = true,
    onCrossClick: () -> Unit = { }
) {
    BaseContainer(
        modifier = Modifier
            .background(color = ColorPalette.white),
    ) {
        // Because AppUtil.paddingModifier comes before background in the chain, the padding area
        // keeps the container's white background and only the inner area gets onTertiary.
        Column(
            modifier = Modifier.then(AppUtil.paddingModifier).background(color = ColorPalette.onTertiary).fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
            // The fixed 170.dp height keeps the title in the same place whichever visual is shown,
            // and while the animation's composition is still loading.
            Row(
                modifier = Modifier.fillMaxWidth().height(170.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // imgResid is used only in this branch, and lottieResId and loopCount only in the
                // other one.
                if(!showGreetingMessage){
                    Image(modifier = Modifier.fillMaxSize(),
                        painter = painterResource(imgResid), contentDescription = "image")
                }else{
                    val compositionResult: LottieCompositionResult =
                        rememberLottieComposition(spec = LottieCompositionSpec.RawRes(lottieResId))
                    // compositionResult.value stays null until the raw resource has loaded, so
                    // nothing is drawn at first. With loopCount 1 the animation plays once and
                    // stops.
                    LottieAnimation(
                        composition = compositionResult.value,
                        iterations = loopCount,
                        modifier = Modifier
                    )
                }
            }
            Spacer(modifier = Modifier.height(AppDimens.titleSpacing))
            StandardText(text = title, textAlign = TextAlign.Left, style = Typography.headline)
            Spacer(modifier = Modifier.height(20.dp))
            TitleWithSubtitle(subtitle = subtitle)
            // Pushes the buttons to the bottom of the screen
            Spacer(modifier = Modifier.weight(1f))

            // This primary button is always rendered. Its colors come from Material's
            // ButtonDefaults (backgroundColor), while the bordered button below uses Material 3's
            // containerColor.
            standardButton(
                text = bottomButtonText,
                modifier = Modifier.padding(end = 2.dp),
                colors = androidx.compose.material.ButtonDefaults.buttonColors(
                    backgroundColor = ColorPalette.primary,
                    contentColor = ColorPalette.onTertiary
                ),
                onClick = { onBottomClick.invoke() },
                textColor = ColorPalette.surfaceTint
            )
            Spacer(modifier = Modifier.height(AppDimens.buttonSpacing))
            // A string of only spaces is not empty, so it still shows the button.
            if (borderButtonText.isNotEmpty()) {
                BorderedButton(
                    modifier = Modifier.fillMaxWidth().padding(end = 2.dp),
                    text = borderButtonText,
                    colors = ButtonDefaults.buttonColors(containerColor = ColorPalette.onTertiary),
                    enabled = true,
                    textColor = ColorPalette.error,
                    onClick = { onBorderClick.invoke() }
                )
            }
            // This bottom gap stays even when the close button is hidden.
            Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
            if (showCross) {
                CloseButton(
                    onClick = { onCrossClick.invoke() }
                )
            }
        }
    }
}
