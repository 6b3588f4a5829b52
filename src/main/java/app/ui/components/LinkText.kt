/*
 * Renders text whose styled segments open URLs, and provides helpers that open a URL in a Custom
 * Tab or a plain browser. LinkText builds an annotated string from the LinkTextData list and tags
 * each link segment with its annotation key. On a tap it hands the character offset to
 * handleLinkClicks, which finds the items with an annotation at that offset. It takes each item's
 * URL from its text or, failing that, from ConfigState by its tag, and passes it to
 * openUrlInCustomTab. The opening helpers log through CMAAnalytics and show a toast when no
 * browser can take the URL.
 */
package app.ui.components

import com.zentano.cma.R
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.core.graphics.drawable.toBitmap
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.CMAAnalytics
import app.theme.Typography
import app.theme.ColorPalette
import timber.log.Timber

@Composable
fun LinkText(linkTextData: List<LinkTextData>, modifier: Modifier = Modifier, style: TextStyle = Typography.textStyle1 , onClick : () -> Unit = {}) {

    // The same string is drawn and searched for annotations on tap, so tap offsets line up with
    // the link ranges.
    val textWithURL = createAnnotatedString(linkTextData)

    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current

    ClickableText(
        text = textWithURL,
        modifier = modifier,
        style = style,
        onClick = { offset ->
            handleLinkClicks(onClick, linkTextData, textWithURL, context, offset)
        }
    )
}

/**
 * Runs for every tap anywhere in the text. The caller's onClick fires first, whether or not a link
 * was hit.
 */
private fun handleLinkClicks(
    onClick: () -> Unit,
    linkTextData: List<LinkTextData>,
    annotatedString: AnnotatedString,
    context: Context,
    offset: Int
) {
    onClick()
    linkTextData.forEach {
        var linkURL = it.text
        // An explicit text wins; the config lookup is used only when text is null or empty and a
        // tag is set.
        if ((linkURL == null || linkURL.isEmpty()) && (it.tag != null)) {
            linkURL = ConfigState.getConfigItemByKey(it.tag!!)
        }
        // Items with a null annotation are never clickable. An item with null text got no
        // annotation in createAnnotatedString, so a config URL can only be reached when its text
        // is an empty string.
        if (it.annotation != null) {
            // Looks for annotations with this item's tag that cover the tapped offset. For a link
            // spanning offsets 6 until 11, a tap at 8 matches and a tap at 11 does not.
            annotatedString.getStringAnnotations(it.annotation!!, offset, offset).firstOrNull()?.let {
                if(!linkURL.isNullOrEmpty()) {
                    openUrlInCustomTab(context, linkURL)

                    CMAAnalytics.logAction(
                        "LinkText",
                        "onclick-ClickableText"
                    )
                }else {
                    // Reached when the tap hit this link but neither the item's text nor the
                    // config entry gave a URL.
                    CMAAnalytics.logAction("LinkText", "getConfig Fails")
                }
            }
        }

    }
}

@Composable
private fun createAnnotatedString(linkTextData: List<LinkTextData>): AnnotatedString {
    return buildAnnotatedString {

        linkTextData.forEach {
            val linkStyle = SpanStyle(
                color = ColorPalette.surfaceVariant,
                fontWeight = if (it.isBold == true) FontWeight.Bold else FontWeight.Normal,
                textDecoration = TextDecoration.Underline
            )
            // Only items with both an annotation key and a text become styled links; the rest are
            // appended as plain display text with no link style.
            if (it.annotation != null && it.text != null) {
                // The annotation's value is the item's text, but handleLinkClicks reads the URL
                // from the item itself, not from this value.
                pushStringAnnotation(
                    tag = it.annotation!!,
                    annotation = it.text!!
                )
                withStyle(style = linkStyle) {
                    append(it.displayText)
                }
                // Closes the annotation so it covers only this item's displayText.
                pop()
            } else {
                append(it.displayText)
            }
        }
    }
}


/**
 * Same checks as openUrlInCustomTab, but it returns the prepared intent with its data set to the
 * URL for the caller to launch. It returns null whenever it has already opened a browser itself or
 * shown the error toast.
 */
fun buildCustomTabsIntent(context: Context , url: String): CustomTabsIntent? {
    // With an empty package list this looks for a browser that supports Custom Tabs and gives null
    // when none is found.
    val packageName = CustomTabsClient.getPackageName(
        context, emptyList()
    )
    Timber.d("packageName $packageName")

    // Only http and https URLs, matched without regard to case, are accepted; a URL with no scheme
    // falls to the toast branch.
    return if (!url.isNullOrEmpty() && (url.startsWith("http://", true) || url.startsWith("https://", true))) {
        if (packageName != null) {
            val defaultColors = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(Color.WHITE)
                .build()
            val builder = CustomTabsIntent.Builder()
            builder.setShowTitle(true)
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                .setUrlBarHidingEnabled(true)
                .setDefaultColorSchemeParams(defaultColors)
            // The close icon is replaced only if the drawable resolves; otherwise the default
            // close button stays.
            AppCompatResources.getDrawable(context, R.drawable.light_back_icon)?.let {
                builder.setCloseButtonIcon(it.toBitmap())
            }
            val customTabsIntent = builder.build()
            customTabsIntent.intent.data = Uri.parse(url)
            customTabsIntent
        } else { // if Custom Tabs are not supported by the browser that the user has
            // Any failure to start the view intent, such as no activity to handle it, is caught
            // and turned into a log entry and a toast.
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                )
            } catch (ex: Exception) {
                val analyticsStr = "url: $url"
                CMAAnalytics.logAction("CUSTOM_TABS", action = analyticsStr)
                Toast.makeText(
                    context,
                    "No supported browser found",
                    Toast.LENGTH_LONG
                ).show()
            }
            null
        }
    } else {
        val analyticsStr = "url: $url"
        CMAAnalytics.logAction("CUSTOM_TABS", action = analyticsStr)
        Toast.makeText(
            context,
            "No supported browser found",
            Toast.LENGTH_LONG
        ).show()
        null
    }
}

/**
 * Opens the URL with a plain ACTION_VIEW intent and no scheme check; a failure to start an
 * activity is logged and toasted instead of thrown.
 */
@SuppressLint("QueryPermissionsNeeded")
fun openBrowser(context: Context, url: String) {
    try {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        )
    } catch (ex: Exception) {
        val analyticsStr = "url: $url"
        CMAAnalytics.logAction("openBrowser", action = analyticsStr)
        Toast.makeText(
            context,
            "No supported browser found",
            Toast.LENGTH_LONG
        ).show()
    }
}
/**
 * Called by handleLinkClicks. It checks the scheme, then launches a Custom Tab with a white
 * toolbar, the title shown, sharing off and a hiding URL bar. It falls back to a plain view intent
 * when no Custom Tabs browser exists.
 */
@SuppressLint("QueryPermissionsNeeded")
fun openUrlInCustomTab(context: Context, url: String) {
    val packageName = CustomTabsClient.getPackageName(
        context, emptyList()
    )
    Timber.d("packageName $packageName")

    // The if expression yields Unit in every branch, so this return hands the caller nothing.
    return if (!url.isNullOrEmpty() && (url.startsWith("http://", true) || url.startsWith("https://", true))) {
        if (packageName != null) {
            val defaultColors = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(Color.WHITE)
                .build()
            val builder = CustomTabsIntent.Builder()
            builder.setShowTitle(true)
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                .setUrlBarHidingEnabled(true)
                .setDefaultColorSchemeParams(defaultColors)
            AppCompatResources.getDrawable(context, R.drawable.light_back_icon)?.let {
                builder.setCloseButtonIcon(it.toBitmap())
            }
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(context, Uri.parse(url))
        } else { // if Custom Tabs are not supported by the browser that the user has
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                )
            } catch (ex: Exception) {
                val analyticsStr = "url: $url"
                CMAAnalytics.logAction("CUSTOM_TABS", action = analyticsStr)
                Toast.makeText(
                    context,
                    "No supported browser found",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    } else {
        val analyticsStr = "url: $url"
        CMAAnalytics.logAction("CUSTOM_TABS", action = analyticsStr)
        Toast.makeText(
            context,
            "No supported browser found",
            Toast.LENGTH_LONG
        ).show()
    }
}
