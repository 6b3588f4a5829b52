/*
 * Builds a full-screen announcement page in Compose, with a scrollable upper area and a button
 * area pinned beneath it. The upper area can show a remote image, played as a Lottie animation or
 * loaded through Coil, followed by a title, optional description, bullets and footer. Empty
 * strings or a null list hide the optional pieces. The bottom area shows up to two buttons, and
 * isBtnPrimary picks the visual style for each. The only state held is the Lottie retry signal and
 * its failure counter, both remembered across recompositions.
 */
package app.whatsnew

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieRetrySignal
import app.ui.components.BulletList
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import app.ui.components.StandardText
import app.theme.AppTypography
import app.theme.ThemeDefaults.buttonStyles
import app.theme.ColorPalette.error
import app.theme.ColorPalette.onPrimary
import app.theme.AppDimens.spacingLarge
import app.theme.AppDimens.spacingSmall
import app.theme.ColorPalette.background as titleBackground
/**
 * Every parameter has a default, so callers pass only what they need. imageUrl, description and
 * footer are hidden when equal to "" and bullets when null, but the title block is always drawn,
 * even when empty.
 */
@Composable
fun WhatsNewTemplate(
    isLottie: Boolean = false,
    imageUrl:String="",
    title: String = "",
    subtitle: String = "",
    description: String = "",
    footer: String = "",
    bullets: List<String>? = null,
    showPrimaryButton: Boolean = true,
    primaryButtonText: String = "",
    primaryAction: () -> Unit = {},
    showSecondaryButton: Boolean = true,
    secondaryButtonText: String = "",
    secondaryAction: () -> Unit = {},
    primaryStandard: Boolean = false,
    secondaryStandard: Boolean = false,
    loopAnimation: Boolean = false
) {
    // SpaceBetween pushes the button column to the bottom edge, and onPrimary fills the whole
    // screen behind both sections.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(onPrimary),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives this column only the height left after the button column is measured,
        // so long content scrolls here instead of pushing the buttons off screen.
        Column(modifier = Modifier.weight(1f)) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
            ) {

                // Image Section
                Column(modifier = Modifier.fillMaxWidth().height(215.dp)) {
                    // The surrounding 215dp box keeps its height even when imageUrl is empty, so
                    // the title always starts at the same vertical offset.
                    if (imageUrl != "") {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            if(isLottie){
                                // The signal is remembered so the same instance survives
                                // recompositions, which the suspended onRetry callback depends on.
                                val retrySignal = rememberLottieRetrySignal()
                                var counter by remember { mutableStateOf(0) }

                                // On a failed load, record the failure count and wait for a retry signal
                                val composition by rememberLottieComposition(
                                    LottieCompositionSpec.Url(imageUrl),
                                    onRetry = { failCount, _ ->
                                        counter = failCount
                                        retrySignal.awaitRetry()
                                        true
                                    }
                                )
                                rememberLottieComposition(
                                    LottieCompositionSpec.RawRes(R.raw.welcome_loading))
                                // composition stays null until the URL finishes loading, and
                                // nothing is drawn until then. With loopAnimation false the
                                // animation plays once and stops on its last frame.
                                LottieAnimation(
                                    composition = composition,
                                    modifier = Modifier
                                        .width(375.dp)
                                        .height(215.dp),
                                    iterations =  if(loopAnimation)LottieConstants.IterateForever else 1
                                )
                            } else {
                                // ImageRequest.Builder needs a Context. SvgDecoder.Factory lets
                                // the same request decode SVG files as well as ordinary bitmap
                                // formats.
                                val context = LocalContext.current
                                Image(
                                    painter =  rememberAsyncImagePainter(
                                        ImageRequest.Builder(context)
                                            .data(imageUrl)
                                            .decoderFactory(SvgDecoder.Factory())
                                            .build()
                                    ),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .width(375.dp)
                                        .height(215.dp)
                                )
                            }
                        }

                    }
                }

                Spacer(modifier = Modifier.height(spacingLarge))

                // Content Section
                Column(modifier = Modifier.fillMaxSize().padding(start = 20.dp, end = 20.dp)) {
                    // The title sits in a fixed 335dp box, 20dp inset on each side, whose
                    // titleBackground shows even when title is empty.
                    Column(
                        modifier = Modifier
                            .width(335.dp)
                            .background(titleBackground)
                    ) {


                        StandardText(
                            modifier = Modifier,
                            text = title,
                            textAlign = TextAlign.Start,
                            style = AppTypography.textStyle16,
                        )

                    }
                    Spacer(modifier = Modifier.height(18.dp))


                    Column(modifier = Modifier.width(320.dp)) {
                        // takeIf turns "" into null, so ?.let skips both the text and its spacer.
                        // The block reads description directly rather than the lambda argument,
                        // which holds the same value.
                        description.takeIf { it != "" }?.let {
                            Text(
                                text = description,
                                style = TextStyle(
                                    color = error,
                                    fontSize = 18.sp,
                                    fontFamily = buttonStyles,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 26.sp
                                )
                            )
                            // Because this spacer sits inside the let, the 18dp gap appears only
                            // when a description is shown.
                            Spacer(modifier = Modifier.height(18.dp))

                        }

                        // The list is skipped only for null. An empty list still reaches
                        // BulletList, which takes an array, hence toTypedArray.
                        bullets?.let { BulletList(bulletList = bullets.toTypedArray(), profileName = "") }
                        // This gap is added whether or not bullets were drawn.
                        Spacer(modifier = Modifier.height(18.dp))

                        // Same empty-string check as description, but with no trailing spacer,
                        // since nothing follows the footer in this column.
                        footer.takeIf { it != "" }?.let {
                            Text(
                                text = footer,
                                style = TextStyle(
                                    color = error,
                                    fontSize = 18.sp,
                                    fontFamily = buttonStyles,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 26.sp
                                )
                            )
                        }
                    }
                }
            }
        }

        // Button Section
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom
        ) {
            // Both buttons are centered horizontally within the 20dp side padding.
            Column(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(spacingLarge))

                // Primary Button
                if (showPrimaryButton) {
                    isBtnPrimary(primaryStandard, primaryAction, primaryButtonText)
                }

                // Spacing combinations: with both buttons the order is large gap, primary, large
                // gap, secondary, small gap. With only the primary it is large gap, primary, small
                // gap. With neither, only the top large gap remains.
                if (showPrimaryButton && showSecondaryButton) {
                    Spacer(modifier = Modifier.height(spacingLarge))
                } else if (showPrimaryButton && !showSecondaryButton) {
                    Spacer(modifier = Modifier.height(spacingSmall))
                }

                // Secondary Button
                if (showSecondaryButton) {
                    isBtnPrimary(secondaryStandard, secondaryAction, secondaryButtonText)
                    Spacer(modifier = Modifier.height(spacingSmall))
                }
            }
        }
    }
}

/**
 * Both buttons go through here. When standard is true it draws standardButton with a plain
 * modifier. Otherwise it draws smallBorderedButton stretched to the full available width. The text
 * and click action are passed on unchanged.
 */
@Composable
fun isBtnPrimary(
    standard: Boolean,
    btnAction: () -> Unit,
    text: String
) {
    if (standard) {
        standardButton(
            modifier = Modifier,
            text = text,
            onClick = btnAction
        )
    } else {
        smallBorderedButton(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            onClick = btnAction,
        )
    }
}
