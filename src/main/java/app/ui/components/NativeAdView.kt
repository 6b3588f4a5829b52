/*
 * Renders a custom-format native ad in Compose, either as a tall stacked card or as a compact
 * side-by-side card, and handles taps on its call-to-action button. Private helpers read the ad's
 * text and image assets by fixed asset names. A missing text asset becomes an empty string, and a
 * missing image becomes a placeholder drawable. A tap first reports the click to the ad object and
 * logs analytics. It then opens the ad's clickthrough URL, or, when that URL is empty, opens the
 * dialer with the ad's phone number.
 */
package app.ui.components

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.R
import app.ads.RegionalNativeAd
import app.theme.ColorPalette
import app.theme.Dimens
import app.theme.Typography
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Bridges a platform Drawable from the ad SDK into Compose by converting it to an ImageBitmap;
 * every other parameter is passed to Image unchanged.
 */
@Composable
fun NativeAdImageView(
    modifier: Modifier = Modifier,
    drawable: Drawable?,
    contentDescription: String,
    contentScale: ContentScale = ContentScale.Fit,
    alignment: Alignment = Alignment.Center,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
) {
    // toBitmap draws the drawable into a bitmap sized to its intrinsic width and height, and
    // asImageBitmap wraps that bitmap so Compose can draw it.
    val bitmap = drawable?.toBitmap()?.asImageBitmap()

    Image(
        bitmap = bitmap!!,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        alpha = alpha,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}

/**
 * Draws nothing unless both regionalAd and its nativeAd are non-null; isLarge chooses between the
 * stacked layout and the compact layout.
 */
@Composable
fun ShowNativeAdView(regionalAd: RegionalNativeAd?, isLarge: Boolean = false) {
    val context = LocalContext.current
    // The ad here is the custom-format ad that the text, image and click helpers all read from.
    val ad = regionalAd?.nativeAd
    if (ad != null) {
        if (isLarge) {
            // Weights 0.9 and 1.1 split the height over a total of 2.0, so the image takes 45% and
            // the text column takes 55%.
            Column(modifier = Modifier.fillMaxSize()) {
                Box(
                    modifier = Modifier.weight(.9f),
                    contentAlignment = Alignment.Center
                ) {
                    NativeAdImageView(
                        drawable = loadLargeImage(ad, context),
                        modifier = Modifier
                            .fillMaxSize(),
                        contentDescription = ""
                    )
                    // A 30 by 30 dp play icon is layered over the image's top-end corner, inset 5
                    // dp; the Box stacks it on top because it is drawn after the image.
                    Image(
                        painter = painterResource(id = R.drawable.PLAY_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 5.dp, end = 5.dp)
                            .width(30.dp)
                            .height(30.dp)
                            .drawShadow(color = ColorPalette.outline, elevation = 10.dp)
                    )

                }

                Column(
                    modifier = Modifier
                        .weight(1.1f)
                        .padding(start = 25.dp, top = 10.dp, end = 25.dp, bottom = 20.dp)
                ) {
                    // Text needs a String, so the CharSequence asset is converted; the headline is
                    // capped at two lines.
                    Text(
                        text = extractHeadline(ad).toString(),
                        color = Color.Black,
                        maxLines = 2,
                        style = Typography.textStyle92,
                    )
                    Text(
                        text = extractBodyText(ad).toString(),
                        modifier = Modifier.padding(top = Dimens.textSpacing),
                        color = Color.Black,
                        maxLines = 3,
                        style = Typography.textStyle54
                    )
                    // This Box fills the column's remaining height and aligns its content
                    // BottomStart, which keeps the button at the bottom-left however short the
                    // text is.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 5.dp),
                        contentAlignment = Alignment.BottomStart
                    ) {

                        // Each layout's button routes through handleAdClick with the same
                        // regionalAd, so both layouts share one click path.
                        tinyButton(
                            text = extractCallToAction(ad).toString(),
                            modifier = Modifier.height(30.dp),
                            onClick = { handleAdClick(regionalAd, context) }
                        )
                    }
                }

            }

        } else {
            // Weights 1.05 and 0.95 give the text column 52.5% of the width and the image 47.5%.
            Row(modifier = Modifier.fillMaxSize()) {
                ConstraintLayout(
                    modifier = Modifier
                        .weight(1.05f)
                        .fillMaxSize()
                ) {
                    // These references let the body attach under the headline and let the button
                    // pin to the bottom of the same constraint parent.
                    val (headline, body, callToAction) = createRefs()

                    Text(
                        text = extractHeadline(ad).toString(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(headline) {
                                // The headline spans the full parent width and sits at the top;
                                // its padding is applied after constrainAs, so it falls inside the
                                // constrained bounds.
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                            }
                            .padding(start = 20.dp, top = 20.dp, end = 5.dp, bottom = 5.dp),
                        color = Color.Black,
                        textAlign = TextAlign.Left,
                        maxLines = 3,
                        style = Typography.compactHeadline
                    )
                    Text(
                        text = extractBodyText(ad).toString(),
                        modifier = Modifier
                            .constrainAs(body) {
                                // The body is anchored only to the headline's bottom edge, so its
                                // vertical position follows the headline's wrapped height of up to
                                // three lines.
                                top.linkTo(headline.bottom)
                            }
                            .padding(start = 20.dp, end = 5.dp, bottom = 5.dp),
                        color = Color.Black,
                        maxLines = 4,
                        style = Typography.compactBody
                    )
                    // Call to action sits at the bottom of the text column
                    tinyButton(
                        text = extractCallToAction(ad).toString(),
                        modifier = Modifier
                            .constrainAs(callToAction) {
                                // The button is pinned to the parent's bottom edge, independent of
                                // where the body ends.
                                bottom.linkTo(parent.bottom)
                            }
                            .padding(start = 20.dp, end = 5.dp, bottom = 20.dp)
                            .height(30.dp),
                        onClick = { handleAdClick(regionalAd, context) }
                    )
                }
                // The image half of the compact layout uses the SmallImage asset rather than
                // LargeImage.
                Box(
                    modifier = Modifier.weight(.95f),
                    contentAlignment = Alignment.Center
                ) {
                    NativeAdImageView(
                        drawable = loadSmallImage(ad, context),
                        modifier = Modifier
                            .fillMaxSize(),
                        contentDescription = ""
                    )
                    // The compact play icon is 28 by 20 dp with a 4 dp inset, smaller than the 30
                    // by 30 dp icon in the large layout.
                    Image(
                        painter = painterResource(id = R.drawable.PLAY_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 4.dp, end = 4.dp)
                            .width(28.dp)
                            .height(20.dp)
                            .drawShadow(color = ColorPalette.outline, elevation = 10.dp)
                    )
                }
            }
        }
    }
}

/**
 * Each text helper looks the asset up by its exact custom-format asset name and returns an empty
 * string when the ad lacks it, so callers never receive null.
 */
private fun extractBodyText(ad: NativeCustomFormatAd): CharSequence {
    return ad.getText("BodyText") ?: ""
}

private fun extractCallToAction(ad: NativeCustomFormatAd): CharSequence {
    return ad.getText("CalltoAction") ?: ""
}

/**
 * Whether this value is empty decides, in handleAdClick, between opening a URL and dialing.
 */
private fun extractClickthroughUrl(ad: NativeCustomFormatAd): CharSequence {
    return ad.getText("ClickthroughURL") ?: ""
}

private fun extractHeadline(ad: NativeCustomFormatAd): CharSequence {
    return ad.getText("Headline") ?: ""
}

private fun extractPhoneNumber(ad: NativeCustomFormatAd): CharSequence {
    return ad.getText("PhoneNumber") ?: ""
}

/**
 * The ad's LargeImage asset is used when it has a drawable; otherwise the imagenotfound resource
 * is loaded through the given context.
 */
private fun loadLargeImage(ad: NativeCustomFormatAd, context: Context): Drawable? {
    val logoImage: NativeAd.Image? = ad.getImage("LargeImage")
    val logoDrawable: Drawable? = logoImage?.drawable

    // Fall back to the placeholder when the ad has no image
    return logoDrawable ?: ContextCompat.getDrawable(context, R.drawable.imagenotfound)
}

/**
 * Same fallback rule as loadLargeImage, applied to the SmallImage asset.
 */
private fun loadSmallImage(ad: NativeCustomFormatAd, context: Context): Drawable? {
    val logoImage: NativeAd.Image? = ad.getImage("SmallImage")
    val logoDrawable: Drawable? = logoImage?.drawable

    // Fall back to the placeholder when the ad has no image
    return logoDrawable ?: ContextCompat.getDrawable(context, R.drawable.imagenotfound)
}

/**
 * Steps run in order: report the click to the ad, log a generic click event, log the
 * branch-specific screen event, then launch the matching activity.
 */
private fun handleAdClick(
    regionalAd: RegionalNativeAd,
    context: Context
) {
    // performClick with the asset name records the click against the CalltoAction asset on the ad
    // object itself, separately from the app's own analytics.
    regionalAd.nativeAd.performClick("CalltoAction")

    CMAAnalytics.logClick("link_text", "google_ad_spotlight_event")

    // A non-empty URL takes the browse branch; an empty URL falls through to the dialer.
    if (extractClickthroughUrl(regionalAd.nativeAd).isNotEmpty()) {
        // Log the appropriate analytics event based on the URL
        if (extractClickthroughUrl(regionalAd.nativeAd).contains("/inapp/chat")) {
            // For example, a URL containing "/inapp/chat" logs the chat event, and any other
            // non-empty URL logs the web event.
            CMAAnalytics.logScreen("google_ad_spotlight_click_to_chat")
        } else {
            CMAAnalytics.logScreen("google_ad_spotlight_click_to_web")
        }

        // Open the URL
        Intent(Intent.ACTION_VIEW).also {
            // The clickthrough text is parsed as-is into the intent's data URI, and ACTION_VIEW
            // hands it to whichever app handles that URI.
            it.data = Uri.parse(extractClickthroughUrl(regionalAd.nativeAd).toString())
            context.startActivity(it)
        }
    } else {
        // The dialer branch always logs the call event before the intent is started.
        CMAAnalytics.logScreen("google_ad_spotlight_click_to_call")
        // Extract the phone number
        val phoneNumber = extractPhoneNumber(regionalAd.nativeAd)

        // Dial the phone number
        Intent(Intent.ACTION_DIAL).also {
            // The number is prefixed with the tel scheme, so "5551234" becomes "tel:5551234";
            // ACTION_DIAL opens the dialer with that number filled in without placing the call.
            it.data = Uri.parse("tel:$phoneNumber")
            context.startActivity(it)
        }
    }
}
