/*
 * Builds a troubleshooting screen with a top bar (back arrow and retry label), a 250dp media area,
 * an optional title, two optional HTML-formatted descriptions, and up to two buttons pinned to the
 * bottom. Every action is handed back to the caller through callbacks. The only state kept here is
 * the tap counter that sets the animation's iteration count, plus a last-click timestamp inside
 * each singleClick modifier. An empty string hides its text block or button, so a caller shows an
 * element just by passing a non-empty value.
 */
package app.talvelia

import android.text.SpannableStringBuilder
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.core.text.HtmlCompat
import app.R
import app.core.R as CoreR
import app.theme.AppTypography
import app.theme.ColorPalette
import app.theme.Dimens
import app.theme.ThemeDefaults
import app.ui.components.BaseContainer
import app.ui.components.StandardImage
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition


/**
 * With all defaults every text is empty, so a bare call renders only the top bar and the media
 * area.
 */
@Composable
fun TSVideoStreamTwoTemplate(
    title: String = "",
    primaryBtnTitle: String = "",
    secondaryBtnTitle: String = "",
    description1: String = "",
    description2: String = "",
    media: Int = R.raw.general_troubleshoot_woman,
    onPrimaryClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onRetryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    isLottie: Boolean = true
) {

    // Starts at 1, so the first composition passes one iteration; because singleClick drops taps
    // within a second, rapid tapping raises this by at most one per second, e.g. two accepted taps
    // make it 3.
    var clickCount by remember { mutableIntStateOf(1) }
    BaseContainer(
        modifier = Modifier.background(ColorPalette.background)
    ) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.background)
                .padding(
                    start = Dimens.spacing,
                    top = Dimens.verticalPadding,
                    end = Dimens.spacing,
                    bottom = Dimens.verticalPadding
                )
        ) {
            // SpaceBetween puts the back arrow at the start edge and the retry label at the end
            // edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Tapping twice within a second calls onBackClick only once, since singleClick
                // drops the second tap.
                StandardImage(
                    modifier = Modifier.singleClick { onBackClick() },
                    painter = painterResource(id = CoreR.drawable.ic_left_arrow_white),
                    contentDescription = "back"
                )


                Text(
                    modifier = Modifier.singleClick { onRetryClick() },
                    text = stringResource(id = R.string.btn_retry),
                    style = TextStyle(
                        color = ColorPalette.primary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 20.sp,
                        fontFamily = ThemeDefaults.fontFamily
                    )
                )
            }

            Spacer(modifier = Modifier.height(Dimens.spacing))
            // The fixed height keeps everything below in the same place whichever branch renders;
            // the tap still increments clickCount when isLottie is false, where nothing reads it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp)
                    .singleClick {
                        clickCount++
                    },
                contentAlignment = Alignment.Center
            ) {
                if (isLottie) {
                    // The composition loads from the raw resource in media and is null until
                    // ready, during which LottieAnimation draws nothing.
                    val composition by rememberLottieComposition(
                        LottieCompositionSpec.RawRes(media)
                    )
                    // Every tap on the box plays the animation one more time
                    LottieAnimation(
                        composition = composition,
                        modifier = Modifier,
                        iterations = clickCount
                    )
                }else{
                    // media is not used in this branch; a fixed placeholder drawable is shown
                    // instead.
                    StandardImage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(250.dp),
                        painter = painterResource(id = R.drawable.troubleshoot_video_placeholder),
                        contentDescription = "back"
                    )
                }

            }
            Spacer(modifier = Modifier.height(Dimens.spacing))
            // The title and its spacer share one condition, so an empty title leaves no gap.
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    textAlign = TextAlign.Left,
                    style = AppTypography.titleStyle
                )
                Spacer(modifier = Modifier.height(Dimens.smallSpacing))
            }
            if (description1.isNotEmpty()) {
                // The string is parsed as HTML in compact mode, so tags in it become styling, and
                // the resulting Spanned text is turned into an AnnotatedString for Compose Text.
                Text(
                    text = HtmlCompat.fromHtml(
                        SpannableStringBuilder(description1).toString(),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    ).toAnnotatedString(),
                    textAlign = TextAlign.Left,
                    style = TextStyle(
                        color = ColorPalette.primary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ThemeDefaults.fontFamily,
                        lineHeight = 22.sp,
                    )
                )
                Spacer(modifier = Modifier.height(Dimens.spacing))
            }

            // Same parsing and style as description1 but capped at three lines, with no trailing
            // spacer because the weighted spacer comes next.
            if (description2.isNotEmpty()) {
                Text(
                    text = HtmlCompat.fromHtml(
                        SpannableStringBuilder(description2).toString(),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    ).toAnnotatedString(),
                    textAlign = TextAlign.Left,
                    style = TextStyle(
                        color = ColorPalette.primary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ThemeDefaults.fontFamily,
                        lineHeight = 22.sp,
                    ),
                    maxLines = 3
                )
            }

            // Takes all leftover height so the buttons sit at the bottom; when the content above
            // fills the column it gets no height.
            Spacer(modifier = Modifier.weight(1f))

            // True when exactly one of the two titles is non-empty: primary "OK" with empty
            // secondary adds this gap above the lone button, while both or neither add nothing
            // here.
            if ((secondaryBtnTitle.isEmpty() && (primaryBtnTitle.isNotEmpty())) ||
                (secondaryBtnTitle.isNotEmpty() && (primaryBtnTitle.isEmpty()))
            ) {
                Spacer(modifier = Modifier.height(Dimens.spacing))
            }
            if (primaryBtnTitle.isNotEmpty()) {

                standardButton(
                    modifier = Modifier,
                    text = primaryBtnTitle,
                    onClick = { onPrimaryClick() }
                )
                // The gap between the buttons appears only when a secondary button will follow.
                if (secondaryBtnTitle.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(Dimens.spacing))
                }
            }

            if (secondaryBtnTitle.isNotEmpty()) {
                // Enabled whether or not a primary button is also shown above it.
                smallBorderedButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = secondaryBtnTitle,
                    enabled = true,
                    onClick = { onSecondaryClick() }
                )

            }

        }
    }

}

// Click without ripple that ignores taps coming within a second of the last handled one
private inline fun Modifier.singleClick(crossinline onClick: () -> Unit): Modifier = composed {
    // composed gives each modified element its own timestamp, so the back arrow, retry label and
    // media box throttle independently; starting at 0 lets the first tap through.
    var lastClick by remember { mutableLongStateOf(0L) }
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null
    ) {
        val now = System.currentTimeMillis()
        // Strictly greater than 1000 ms: with the last handled tap at 5000, a tap at 6000 is
        // ignored and one at 6001 is handled.
        if (now - lastClick > 1000L) {
            // Updated only for handled taps, so ignored taps do not push the window further out.
            lastClick = now
            onClick()
        }
    }
}
