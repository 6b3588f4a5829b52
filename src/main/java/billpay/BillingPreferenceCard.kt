/*
 * Lays out bill-payment preference cards in Jetpack Compose and limits how often their link texts
 * react to taps. Helper functions turn a pair of "on"/"off" strings into start padding, end
 * padding and a flag for an extra trailing spacer. Both card composables pass their two
 * radio-state strings through these helpers, so the same pair gives the same insets in either
 * layout. renderPreferenceCard draws a bordered card with buttons. renderPreferenceCardWithoutBox
 * draws plain content ending in either a link text or renderImageWithLinkIcon. Each clickable text
 * keeps a remembered timestamp, and the two throttling classes read and update it so that taps
 * within one second of an accepted tap are dropped.
 */
package billpay

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import app.ui.components.StandardText
import app.ui.components.ButtonState
import app.ui.components.PreferenceButtons
import app.ui.components.openUrlInCustomTab
import app.ui.components.tinyButton
import app.ui.ApiState
import app.theme.Typography
import app.theme.ColorPalette.linkColor
import app.theme.AppDimens.iconSpacing as linkIconSpacing
import app.theme.AppDimens.linkRowHeight
import app.theme.ColorPalette.onPrimary
import app.theme.AppDimens.smallSpacing
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextAlign
/**
 * Gives the end padding in dp. It is 20 for ("on","off"), ("off","on") and ("off","off"), and 14
 * for every other pair, including ("on","on") and the empty-string defaults; ("off","") also falls
 * to 14 because no branch matches.
 */
fun spacingBetweenBoxes(firstBoxState: String, secondBoxState: String): Int {
    return if (firstBoxState == "on" && secondBoxState == "off") {
        20
    } else if (firstBoxState == "off" && secondBoxState == "on") {
        20
    } else if (firstBoxState == "off" && secondBoxState == "off") {
        20
    } else {
        14
    }
}

/**
 * Maps ("on","off") to 10, ("off","on") to 13, and both ("off","off") and every unmatched pair to
 * 20.
 */
fun gapBetweenBoxes(firstBoxState: String, secondBoxState: String): Int {
    return if (firstBoxState == "on" && secondBoxState == "off") {
        10
    } else if (firstBoxState == "off" && secondBoxState == "on") {
        13
    } else if (firstBoxState == "off" && secondBoxState == "off") {
        20
    } else {
        20
    }
}

/**
 * Gives the start padding in dp. It is 20 for the three listed combinations that contain "off",
 * and 6 otherwise, so the default empty strings produce start 6 and end 14.
 */
fun marginBetweenBoxes(firstBoxState: String, secondBoxState: String): Int {
    return if (firstBoxState == "on" && secondBoxState == "off") {
        20
    } else if (firstBoxState == "off" && secondBoxState == "on") {
        20
    } else if (firstBoxState == "off" && secondBoxState == "off") {
        20
    } else {
        6
    }
}

/**
 * Returns the string "true" only when exactly one state is "on" and the other is "off";
 * ("on","on"), ("off","off") and unmatched strings give "false". Callers compare the result
 * against the text "true".
 */
fun boxStateFlag(firstBoxState: String, secondBoxState: String): String {
    return if (firstBoxState == "on" && secondBoxState == "off") {
        "true"
    } else if (firstBoxState == "off" && secondBoxState == "on") {
        "true"
    } else if (firstBoxState == "off" && secondBoxState == "off") {
        "false"
    } else {
        "false"
    }
}

/**
 * Draws a rounded, bordered card with an image, a title, an optional subtitle, and a bottom box
 * holding the action buttons; tapping the tiny button runs onClick.
 */
@Composable
fun renderPreferenceCard(
    image: Int = 0,
    title: String = "",
    subtitle: String = "",
    onClick: () -> Unit = {},
    onRadioClick1: String = "",
    onRadioClick2: String = "",
    curv: String = "",
    apiState: ApiState? = null,
    buttonState: ButtonState? = null,
    onEditActionDetail: () -> Unit = {}
) {
    // The card's own horizontal insets come from the helpers: for example ("on","off") gives start
    // 20 and end 20, and ("on","on") gives start 6 and end 14. The top inset is 6 only when curv
    // is exactly "true".
    val spacing = marginBetweenBoxes(onRadioClick1, onRadioClick2)
    val gap = spacingBetweenBoxes(onRadioClick1, onRadioClick2)
    val modifier = Modifier.fillMaxSize().padding(start = spacing.dp, top = (if (curv == "true") 6 else 0).dp, end = gap.dp)

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        border = BorderStroke(1.dp, onPrimary)
    ) {
        // m is the empty Modifier, and each child chains its own padding or size onto it, so no
        // modifier is shared between children.
        val m = Modifier
        Column {
            Spacer(modifier = m.height(10.dp))
            Row {
                val imageModifier = m.padding(start = 5.dp)
                val resizedModifier = imageModifier.width(80.dp).height(80.dp)
                Image(
                    painter = painterResource(image),
                    contentDescription = "bill preference card image",
                    modifier = resizedModifier
                )

                Column {
                    Spacer(modifier = m.height(10.dp))
                    StandardText(
                        modifier = m.padding(end = 10.dp),
                        text = title,
                        textAlign = TextAlign.Left,
                        style = Typography.textStyle16
                    )
                    // An empty subtitle skips the second text and its 10dp top padding, so the
                    // button box moves up.
                    if (subtitle.isNotEmpty()) {
                        StandardText(
                            modifier = m.padding(top = 10.dp),
                            text = subtitle,
                            textAlign = TextAlign.Left,
                            style = Typography.subtitleTextStyle
                        )
                    }

                    // Because this is a Box, the PreferenceButtons row and the tiny-button row are
                    // drawn on top of each other, both at the bottom start of a 200dp-wide area,
                    // not one after the other.
                    Box(
                        modifier = m.padding(top = 20.dp).width(200.dp),
                        contentAlignment = Alignment.BottomStart
                    ) {
                        // The first-button and radio callbacks are empty lambdas, so only the
                        // second button does anything, and it calls onEditActionDetail.
                        if (buttonState != null) {
                            Row(
                                modifier = m.height(30.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                PreferenceButtons(
                                    buttonState = buttonState,
                                    onClickFirstButton = { },
                                    onClickSecondButton = { onEditActionDetail() },
                                    onClickRadioButton = { },
                                    buttonHeight = 30.dp
                                )
                            }
                        }
                        // The enroll button is hidden while the request is loading
                        if (apiState?.isLoading != true) {
                            // A null apiState counts as not loading, so the tiny button is shown
                            // when no state is passed.
                            Row(
                                modifier = m.height(30.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                tinyButton(stringResource(2131952466)) {
                                    onClick()
                                }
                            }
                        }
                    }

                    Spacer(modifier = m.height(20.dp))
                }
                // Adds 20dp after the text column only when boxStateFlag yields "true", meaning
                // exactly one state is "off".
                if (boxStateFlag(onRadioClick1, onRadioClick2) == "true") {
                    Spacer(modifier = m.width(20.dp))
                }
            }

            Spacer(modifier = m.height(5.dp))
        }
    }
}

/**
 * Renders the same image and title without a Card. Here onEditActionDetail is a Boolean that
 * decides whether the subtitle and details line appears, and showTopPadding switches to the
 * smaller image and hides details.
 */
@Composable
fun renderPreferenceCardWithoutBox(
    image: Int = 0,
    title: String = "",
    subtitle: String = "",
    details: String = "",
    subtitle2: String = "",
    onClick: () -> Unit = {},
    onEditActionDetail: Boolean = true,
    onRadioClick1: String = "",
    onRadioClick2: String = "",
    isLegacy: String = "",
    curv: String = "",
    showImage: Boolean = false,
    url: String = "",
    label: String = "",
    showTopPadding: Boolean = false,
) {
    val modifier = Modifier
    // Uses the same helper-derived insets as renderPreferenceCard, so a given pair of states lines
    // up identically in both layouts.
    Column(
        modifier = modifier.fillMaxSize().padding(
            start = marginBetweenBoxes(onRadioClick1, onRadioClick2).dp,
            top = if (curv == "true") 6.dp else 0.dp,
            end = spacingBetweenBoxes(onRadioClick1, onRadioClick2).dp
        )
    ) {
        Row {
            // padding(20.dp) applies on all four sides and comes before the size, so the 40dp
            // image plus padding takes 80dp, the same footprint as the 80dp image with no padding.
            val imageModifier = modifier.padding(if (showTopPadding) 20.dp else 0.dp)
            val resizedModifier = imageModifier.width(if (showTopPadding) 40.dp else 80.dp).height(if (showTopPadding) 40.dp else 80.dp)
            Image(
                painter = painterResource(image),
                contentDescription = "bill preference card image",
                modifier = resizedModifier
            )

            Column(
                modifier = modifier.padding(start = 5.dp)
            ) {
                Spacer(modifier = modifier.height(10.dp))
                StandardText(
                    modifier = modifier.padding(end = 10.dp),
                    text = title,
                    textAlign = TextAlign.Left,
                    style = Typography.textStyle16,
                )
                if (onEditActionDetail) {
                    Spacer(modifier = modifier.height(smallSpacing))
                    Text(
                        text = buildAnnotatedString {
                            withStyle(Typography.subtitleSpanStyle) {
                                append(subtitle)
                            }
                            withStyle(Typography.detailsSpanStyle) {
                                append(if (!showTopPadding) details else "")
                            }
                        }
                    )
                }
                // With showImage the link opens url and logs label through
                // renderImageWithLinkIcon; otherwise a plain link text runs onClick.
                if (showImage) {
                    Spacer(modifier = modifier.height(smallSpacing))
                    renderImageWithLinkIcon(
                        subtitle2,
                        url, label = label
                    )
                } else {
                    Text(
                        text = subtitle2,
                        modifier = modifier.padding(top = 10.dp).composed {
                            val lastClickTime = remember { mutableLongStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = ThrottledClickAction(lastClickTime, onClick)
                            )
                        },
                        color = linkColor,
                        style = Typography.linkTextStyle
                    )
                }

                Spacer(modifier = modifier.height(20.dp))
            }
            // The 14dp trailing spacer appears only for ("on","on") and only when isLegacy is
            // exactly "true".
            if (onRadioClick1 == "on" && onRadioClick2 == "on" && isLegacy == "true") {
                Spacer(modifier = modifier.width(14.dp))
            }
        }
    }
}

/**
 * Shows a link text followed by a 13dp right-arrow icon in a row of height linkRowHeight. Only the
 * text is clickable; tapping the arrow does nothing.
 */
@Composable
fun renderImageWithLinkIcon(linkText: String = "", url: String = "", label: String = "") {
    val platformService = LocalUriHandler.current
    val context = LocalContext.current
    val modifier = Modifier
    Row(
        modifier = modifier.fillMaxWidth().height(linkRowHeight),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = linkText,
            modifier = modifier.composed {
                val lastClickTime = remember { mutableLongStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = ThrottledLogEditAction(lastClickTime, label, context, url)
                )
            },
            color = linkColor,
            style = Typography.linkTextStyle
        )

        Spacer(modifier = modifier.width(linkIconSpacing))
        // The icon box fills the row height and is 13dp wide. The image sits at the top start of
        // its padded area, 1dp below the top edge.
        Box(
            modifier = modifier.fillMaxHeight().width(13.dp).padding(top = 1.dp, bottom = 6.dp)
        ) {
            val imageModifier = modifier.width(13.dp)
            val resizedModifier = imageModifier.height(13.dp)
            Image(
                painter = painterResource(R.drawable.icon_right_arrow),
                contentDescription = "",
                modifier = resizedModifier
            )
        }
    }
}

// Runs the action only if more than one second has passed since the last accepted click
class ThrottledClickAction(
    private val state: MutableLongState,
    private val action: () -> Unit
) : () -> Unit {
    /**
     * Uses a strict greater-than, so after an accepted tap at 5000 ms, taps at 5800 and 6000 are
     * dropped and one at 6001 runs. Dropped taps leave the state unchanged, so the window always
     * counts from the last accepted tap.
     */
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - state.longValue > 1000L) {
            // The timestamp is stored before action runs, so even if action throws, taps in the
            // following second are still dropped.
            state.longValue = currentTime
            action()
        }
    }
}

// Logs the edit click and opens the link, at most once per second
class ThrottledLogEditAction(
    private val state: MutableLongState,
    private val label: String,
    private val context: Context,
    private val url: String
) : () -> Unit {
    /**
     * Applies the same one-second rule as ThrottledClickAction. An accepted tap first calls
     * CMAAnalytics.logAction with the label and a fixed action string, then opens url; a dropped
     * tap does neither.
     */
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - state.longValue > 1000L) {
            state.longValue = currentTime
            CMAAnalytics.logAction(label, "onclick-edit auto pay-legacy")
            openUrlInCustomTab(context, url)
        }
    }
}
