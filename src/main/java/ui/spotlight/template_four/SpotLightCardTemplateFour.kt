/*
 * Shows a spotlight promotion card with an optional icon, a centred title, an optional subtitle
 * and a button. SpotLightCardTemplateFour is the entry point: 200ms after first composition it
 * sets the shared HomeAnimateState flag, reveals the card and logs the screen name. It can slide
 * and fade the card in. CardContentSpotLightCardTemplateFour then picks a surface that grows from
 * the small to the large size, or one fixed at the small size. Both surfaces draw the same layout
 * through cardContentBody, which leaves the card size to its caller.
 */
package ui.spotlight.template_four

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.Typography
import app.theme.AppDimens.cardPadding
import app.theme.ColorPalette.errorFixed
import app.theme.AppDimens.spacingMedium
import app.theme.AppDimens.spacingSmall
import app.ui.components.StandardText
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.spotlightCardHeightSmall
import com.zentano.cma.core.util.spotlightCardWidthSmall
import com.zentano.cma.core.util.spotlightCardHeightLarge
import com.zentano.cma.core.util.spotlightCardWidthLarge
import kotlinx.coroutines.delay
import spotlight.components.SpotLightCardButtonTemplate as spotLightCardButtonTemplate
import spotlight.components.StandardSpotlightImage

@Composable
fun CardContentSpotLightCardTemplateFour(
    hasIcon : Boolean = true,
    title: String = "",
    subtitle: String = "",
    buttonText: String = "",
    onButtonClick: () -> Unit = {},
    animated: Boolean = true,
    buttonColor:String = "white",
    image: String
) {
    // When animated is true the card starts small and grows to the large size; when false it stays
    // at the small size for good.
    if (animated) {
        CardContentAnimated(hasIcon,
            title,
            subtitle,
            onButtonClick,
            buttonText,
            buttonColor,
            image)
    } else {
        Surface(
            modifier = Modifier.width(spotlightCardWidthSmall).height(spotlightCardHeightSmall),
            shape = RoundedCornerShape(10.dp)
        ){
            cardContentBody(hasIcon,image,title,subtitle,buttonColor,buttonText,onButtonClick)
        }


    }

}

/**
 * Sets no size of its own, so the enclosing Surface alone decides whether the card is small, large
 * or in between.
 */
@Composable
private fun cardContentBody(
    hasIcon: Boolean,
    image: String,
    title: String,
    subtitle: String,
    buttonColor: String,
    buttonText: String,
    onButtonClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(
                color = errorFixed,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding is applied on the start, top and end only, so this row adds nothing below the
        // button.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = cardPadding,top=cardPadding,end=cardPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // When hasIcon is false the 40dp box is dropped, but the spacingSmall spacer after it
            // is still added before the text column.
            if (hasIcon)
            {
                Box(
                    modifier = Modifier.width(40.dp).height(40.dp),
                    contentAlignment = Alignment.Center
                ){
                    // The 32dp image is centred in a 40dp box, which leaves (40 - 32) / 2 = 4dp of
                    // margin on each side.
                    StandardSpotlightImage(Modifier.width(32.dp).height(32.dp),image)
                }
            }

            Spacer(modifier = Modifier.width(spacingSmall))


            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text= title,
                    style = Typography.textStyle33,
                    textAlign = TextAlign.Center
                )


                // An empty subtitle drops both its spacer and its text, so the button then sits
                // spacingMedium below the title.
                if (subtitle.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(spacingSmall))
                    StandardText(
                        text = subtitle,
                        style = Typography.textStyle78,
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(spacingMedium))
                spotLightCardButtonTemplate(buttonColor,buttonText,{ onButtonClick() })
            }
        }
    }
}
@Composable
fun SpotLightCardTemplateFour(
    hasIcon : Boolean = true,
    title: String = "",
    subtitle: String = "",
    buttonText: String = "",
    onButtonClick: () -> Unit = {},
    animateIn: Boolean = true,
    animateContent: Boolean = true,
    screenName: String = "",
    buttonColor:String = "white",
    image: String=""
) {
    // Starts false so that AnimatedVisibility first composes hidden and plays its enter transition
    // once the effect sets it to true.
    var show by remember {mutableStateOf(false)}

    // Reveal the card shortly after first composition and log the screen view
    LaunchedEffect(0) {
        // The constant key 0 makes this run once each time the card enters composition. If the
        // card leaves within the 200ms, the coroutine is cancelled and neither the flag nor the
        // log happens.
        delay(200L)
        // Written to the shared HomeAnimateState object before show flips, so other code reading
        // it sees true by the time the card appears.
        HomeAnimateState.isBottomSheetVisible = true
        show = true
        CMAAnalytics.logScreen(screenName)
    }

    // With animateIn false the card is shown at once whatever show holds, but the effect above
    // still sets the flag and logs the screen.
    if (animateIn)
    {
        AnimatedVisibility(
            visible = show,
            enter = slideInHorizontally(animationSpec = tween(400)) {it/2 } + fadeIn(),
            exit = slideOutHorizontally(animationSpec = tween(400)) { it } + fadeOut()
        ) {
            // animateContent is passed as the animated flag, so it controls the growth
            // independently of the slide-in.
            CardContentSpotLightCardTemplateFour(hasIcon,
                title,
                subtitle,
                buttonText,
                onButtonClick,
                animateContent,
                buttonColor,
                image)

        }
    }
    else{
        CardContentSpotLightCardTemplateFour(hasIcon,
            title,
            subtitle,
            buttonText,
            onButtonClick,
            animateContent,
            buttonColor,
            image = image,)
    }

}

/**
 * The animated form of the card: it opens at the small card size and grows to the large one over
 * 400ms, with the same 10dp corners and body as the fixed card.
 */
@Composable
fun CardContentAnimated(
    hasIcon: Boolean,
    title: String,
    subtitle: String,
    onButtonClick: () -> Unit,
    buttonText: String,
    buttonColor: String,
    image: String
) {
    // Starts false so the first frame uses the small size as the target. Both size animations then
    // begin from the small values.
    var grown by remember { mutableStateOf(false) }
    val width by animateDpAsState(
        targetValue = if (grown) spotlightCardWidthLarge else spotlightCardWidthSmall,
        animationSpec = tween(durationMillis = 400),
        label = "card_width_animation"
    )
    val height by animateDpAsState(
        targetValue = if (grown) spotlightCardHeightLarge else spotlightCardHeightSmall,
        animationSpec = tween(durationMillis = 400),
        label = "card_height_animation"
    )
    // The key true is constant, so this flips grown only once per composition lifetime, and the
    // width and height animations then run side by side.
    LaunchedEffect(true) { grown = true }
    // Reads the animated width and height on every frame, so the body is laid out again at each
    // step of the growth.
    Surface(
        modifier = Modifier.width(width).height(height),
        shape = RoundedCornerShape(10.dp)
    ) {
        cardContentBody(hasIcon, image, title, subtitle, buttonColor, buttonText, onButtonClick)
    }
}
