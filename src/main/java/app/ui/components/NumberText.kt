/*
 * Provides two Compose rows that each show a small circular badge next to a column of text, plus
 * helpers that build and open link text. NumberAndLinkText turns a list of LinkDataText items into
 * an AnnotatedString via buildLinkText, renders it as clickable text, and sends taps to
 * openHyperLink. openHyperLink checks for a "hyperLink" annotation at the tapped offset and, on a
 * hit, calls openCustomTab to show a Custom Tab. Both rows share the same whole-row click handler,
 * which limits the caller's onClick to one call per second.
 */
package app.ui.components

import com.zentano.cma.R
import app.theme.ColorPalette
import app.theme.AppDimens
import app.theme.ThemeDefaults
import app.theme.Typography
import android.content.Context
import android.graphics.Color
import android.net.Uri
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap

/**
 * The badge shows headline, and the column shows the link text. The caller's onClick fires for
 * taps anywhere on the row, while link taps are handled separately by the text itself.
 */
@Composable
fun NumberAndLinkText(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    headline: String = "",
    linkDataText: List<LinkDataText>
) {

    // The caller's modifier is chained after the built-in fill, click and padding, so it adds to
    // them and cannot remove them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .composed {
                // Ignores clicks that come within a second of the last handled one
                val lastClickTime = remember { mutableLongStateOf(0L) }
                // With indication set to null, taps give no ripple or other visual feedback.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(interactionSource = interactionSource, indication = null) {
                    val now = System.currentTimeMillis()
                    // The gap must be strictly greater than 1000 ms. Example: clicks at t, t+600
                    // and t+1200 run onClick at t and t+1200 only, and a click exactly 1000 ms
                    // after the last handled one is dropped. The first click passes because the
                    // stored time starts at 0.
                    if (now - lastClickTime.longValue > 1000L) {
                        lastClickTime.longValue = now
                        onClick()
                    }
                }
            }
            .padding(start = 0.dp, top = 0.dp, bottom = 0.dp)
            .then(modifier)
    ) {
        // The badge is a 30 dp circle. The aspectRatio(1f) keeps it square so CircleShape draws a
        // true circle.
        Box(
            modifier = Modifier
                .padding(4.dp)
                .size(30.dp)
                .aspectRatio(1f)
                .background(ColorPalette.numberBackground, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            StandardText(
                text = headline,
                color = ColorPalette.error,
                textAlign = TextAlign.Center,
                style = Typography.textStyle51
            )
        }
        Spacer(
            modifier = Modifier.width(AppDimens.angle_40dp)
        )
        Column {
            // The "imageId" key only places the arrow icon where the built text carries an
            // inline-content marker with that id. buildLinkText adds no such marker itself.
            val inlineContent = mapOf(
                "imageId" to InlineTextContent(
                    Placeholder(
                        width = 13.sp,
                        height = 13.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                    )
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null
                    )
                }
            )
            // The same AnnotatedString is both displayed and passed to openHyperLink, so tap
            // offsets line up with its annotation ranges.
            val linkText = buildLinkText(linkDataText)
            val uriHandler = LocalUriHandler.current
            val ctx = LocalContext.current
            // The lambda argument is the character offset of the tap within linkText.
            StandardClickableTextWithIcon(
                text = linkText,
                modifier = Modifier,
                linkText = "",
                style = Typography.textStyle28,
                inlineContent = inlineContent,
                onClick = {
                    openHyperLink(linkText, ctx, it)
                }
            )

        }
    }
}

/**
 * Unlike NumberAndLinkText, the badge here shows bodyText, and headline goes at the top of the
 * column.
 */
@Composable
fun NumberAndStandardText(
    modifier: Modifier = Modifier,
    headline: String = "",
    headingOne: String = "",
    headingTwo: String = "",
    boldBodyText: String = "",
    onClick: () -> Unit = {},
    bodyText: String = "",
    bodyTextTopSpacing: Dp = 0.dp
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .composed {
                // Ignores clicks that come within a second of the last handled one
                val lastClickTime = remember { mutableLongStateOf(0L) }
                val interactionSource = remember { MutableInteractionSource() }
                clickable(interactionSource = interactionSource, indication = null) {
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime.longValue > 1000L) {
                        lastClickTime.longValue = now
                        onClick()
                    }
                }
            }
            .padding(start = 0.dp, top = 0.dp, bottom = 0.dp)
            .then(modifier)
    ) {
        Box(
            modifier = Modifier
                .padding(4.dp)
                .size(30.dp)
                .background(ColorPalette.numberBackground, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            StandardText(
                text = bodyText,
                color = ColorPalette.error,
                textAlign = TextAlign.Center,
                style = Typography.textStyle51
            )
        }
        Spacer(
            modifier = Modifier.width(AppDimens.angle_40dp)
        )
        Column {

            // headline is drawn even when empty. The two heading blocks below appear only when
            // their text is non-empty.
            StandardText(
                text = headline,
                textAlign = TextAlign.Start,
                style = Typography.textStyle15
            )
            // bodyTextTopSpacing and boldBodyText belong to each heading block. If both headingOne
            // and headingTwo are set, boldBodyText is drawn twice, once in each block's style.
            if (headingOne.isNotEmpty()) {
                Spacer(
                    modifier = Modifier
                        .height(AppDimens.textSpacing)
                )
                StandardText(
                    text = headingOne,
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle15
                )
                Spacer(modifier = Modifier.height(bodyTextTopSpacing))
                if (boldBodyText.isNotEmpty()) {
                    StandardText(
                        text = boldBodyText,
                        textAlign = TextAlign.Start,
                        style = Typography.textStyle15
                    )
                }
            }
            // This block uses secondaryTextStyle for both headingTwo and its boldBodyText, which
            // sets it apart from the first block.
            if (headingTwo.isNotEmpty()) {
                Spacer(
                    modifier = Modifier
                        .height(AppDimens.textSpacing)
                )
                StandardText(
                    text = headingTwo,
                    textAlign = TextAlign.Start,
                    style = Typography.secondaryTextStyle
                )
                Spacer(modifier = Modifier.height(bodyTextTopSpacing))
                if (boldBodyText.isNotEmpty()) {
                    StandardText(
                        text = boldBodyText,
                        textAlign = TextAlign.Start,
                        style = Typography.secondaryTextStyle
                    )
                }
            }
        }
    }
}

/**
 * Looks up "hyperLink" annotations covering offset; start and end both equal offset, so only a
 * range containing the tapped character matches. If nothing matches, nothing is opened.
 */
private fun openHyperLink(string: AnnotatedString, ctx: Context, offset: Int) {
    string.getStringAnnotations(
        "hyperLink",
        start = offset,
        end = offset
    ).firstOrNull()?.let { stringAnnotation ->
        openCustomTab(ctx, "https://www.isp.example/upgrades#/xtend-recommend")
    }
}

/**
 * Concatenates each item's text in list order. Example: ["See " with no tag, "offers" with tag and
 * annotation] gives "See offers"; characters 4 through 9 are styled and carry both the item's tag
 * annotation and a "hyperLink" annotation.
 */
fun buildLinkText(data: List<LinkDataText>): AnnotatedString {
    val annotatedString = buildAnnotatedString {
        for (item in data) {
            // If either tag or annotation is null, the item is appended as plain text with no
            // style and no annotations, so tapping it opens nothing.
            if (item.tag != null && item.annotation != null) {
                pushStringAnnotation(tag = item.tag, annotation = item.annotation)
                // openHyperLink matches on this fixed "hyperLink" tag, not on item.tag.
                withAnnotation("hyperLink", "ignored") {
                    withStyle(
                        SpanStyle(
                            color = ColorPalette.surfaceVariant,
                            fontFamily = ThemeDefaults.buttonStyles,
                            fontWeight = FontWeight.Bold,
                            fontSize = 18.sp
                        )
                    ) {
                        append(item.text)
                    }
                }
                // Closes the item.tag annotation pushed above. withAnnotation already closed its
                // own, so push and pop stay balanced for each linked item.
                pop()
            } else {
                append(item.text)
            }
        }
    }
    return annotatedString
}

/**
 * annotation is parsed as a URI and opened in a Custom Tab with a white toolbar, the page title
 * shown and sharing turned off.
 */
fun openCustomTab(context: Context, annotation: String) {
    val params = CustomTabColorSchemeParams.Builder()
        .setToolbarColor(Color.WHITE)
        .build()

    val customTabsIntent = CustomTabsIntent.Builder()
        .setShowTitle(true)
        .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        .setInstantAppsEnabled(true)
        .setDefaultColorSchemeParams(params)
        .apply {
            // If the drawable cannot be loaded, no close icon is set and the tab keeps its default
            // one.
            AppCompatResources.getDrawable(context, R.drawable.ic_back_icon)?.let { setCloseButtonIcon(it.toBitmap()) }
        }
        .build()
    // The string is passed to Uri.parse as is, so it must already be a complete URI.
    customTabsIntent.launchUrl(context, Uri.parse(annotation))

}
