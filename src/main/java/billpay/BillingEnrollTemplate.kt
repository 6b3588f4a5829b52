/*
 * Draws a full-screen enrolment layout with Jetpack Compose: a looping Lottie animation at the
 * top, up to four stacked lines of text, and up to two buttons plus an optional close control near
 * the bottom. MiddleContent draws the text stack. BillingEnrollTemplate lays out the animation,
 * text and buttons, and picks button variants from its flags. drawBillingEnrollTemplate maps its
 * numbered strings and callbacks onto the template's parameters. Throughout, an empty string means
 * "absent": the matching text or button is left out rather than drawn blank.
 */
package billpay

import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import app.ui.components.BottomSheetState
import app.ui.components.CloseButton
import app.ui.components.PrimaryButton
import app.ui.components.BorderedButton
import app.ui.components.standardButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * The first string gets title style and the rest body style. A spacer follows each of the first
 * three, so when footerText is empty a gap still trails the last line drawn.
 */
@Composable
fun MiddleContent(
    primaryText: String = "",
    secondaryText: String = "",
    tertiaryText: String = "",
    footerText: String = ""
) {
    // An empty string draws neither its text nor its spacer, so absent lines leave no gap.
    if (primaryText.isNotEmpty()) {
        Text(
            text = primaryText,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,
            style = AppTypography.titleStyle
        )
        Spacer(modifier = Modifier.height(AppDimens.itemSpacing))
    }
    if (secondaryText.isNotEmpty()) {
        Text(
            text = secondaryText,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,
            style = AppTypography.bodyStyle
        )
        Spacer(modifier = Modifier.height(AppDimens.itemSpacing))
    }
    if (tertiaryText.isNotEmpty()) {
        Text(
            text = tertiaryText,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,
            style = AppTypography.bodyStyle
        )
        Spacer(modifier = Modifier.height(AppDimens.itemSpacing))
    }

    // No spacer follows the footer, since it is always the last slot in the stack.
    if (footerText.isNotEmpty()) {
        Text(
            text = footerText,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,
            style = AppTypography.bodyStyle
        )
    }
}

/**
 * Builds the screen in one outer column: a padded block of animation and text, a weighted spacer,
 * a padded block of buttons, bottom spacing, and the close control.
 */
@Composable
fun BillingEnrollTemplate(
    title: String = "",
    subtitle: String = "",
    primaryText: String = "",
    secondaryText: String = "",
    footerText: String = "",
    tertiaryText: String = "",
    onLeadingClick: () -> Unit = {},
    onTrailingClick: () -> Unit = {},
    showLeading: Boolean = false,
    onSupportingClick: () -> Unit = {},
    // default animation resource id
    iconRes: Int = 2131886328,
    showIcon: Boolean = false,
    onHelpClick: () -> Unit = {},
    scrollBehavior: BottomSheetState = BottomSheetState(),
    showDivider: Boolean = true,
    showCancelButton: Boolean = false,
    onValueChange: (String) -> Unit = {},
    backgroundColor: Boolean = false,
    enabled: Boolean = false
) {
    Column(modifier = Modifier.fillMaxSize().background(ColorPalette.screenBackground)) {
        Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp)) {
            // The composition loads from the raw resource iconRes and reads as null until parsing
            // finishes.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(iconRes))
            val lottieAnimatable = rememberLottieAnimatable()
            // Loop the animation indefinitely
            LaunchedEffect(true, composition) {
                // The effect is keyed on composition, so it restarts when the value moves from
                // null to the loaded result; the constant true key never changes, so it triggers
                // no restart.
                lottieAnimatable.animate(composition, iterations = Int.MAX_VALUE)
            }
            // Fixed 200.dp box; the bottom padding sits inside that height, leaving 180.dp for the
            // animation.
            Column(modifier = Modifier.height(200.dp).padding(bottom = 20.dp).fillMaxWidth()) {
                // Progress is passed as a lambda, so each frame reads the animatable's current
                // value.
                LottieAnimation(
                    composition = lottieAnimatable.composition,
                    progress = { lottieAnimatable.progress },
                    modifier = Modifier.fillMaxSize()
                )
            }
            Column {
                // Arguments are positional: title fills the primaryText slot, subtitle the
                // secondary, primaryText the tertiary and secondaryText the footer. The template's
                // own footerText and tertiaryText label the buttons instead.
                MiddleContent(
                    title,
                    subtitle,
                    primaryText,
                    secondaryText
                )
            }
        }

        // Weight 1f takes all leftover height in the outer column, pushing the buttons and close
        // control to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // Extra spacing when only one of the two buttons is shown
        if (tertiaryText.isEmpty() && footerText.isNotEmpty() || tertiaryText.isNotEmpty() && footerText.isEmpty()) {
            // Since && binds tighter than ||, the test is an exclusive or. With footer "Enrol" and
            // tertiary "" it holds and adds this spacer; with both set it fails, and the spacer
            // between the buttons is used instead.
            Spacer(modifier = Modifier.height(AppDimens.itemSpacing))
        }

        Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp)) {
            if (footerText.isNotEmpty()) {
                // The footer slot shows standardButton, calling onHelpClick, only when showIcon
                // and showCancelButton are both true. Every other case draws the same
                // PrimaryButton, calling onLeadingClick.
                if (showIcon) {
                    if (showCancelButton) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            standardButton(
                                text = "",
                                onClick = { onHelpClick() }
                            )
                        }
                    } else {
                        PrimaryButton(
                            modifier = Modifier.padding(end = 2.dp),
                            text = footerText,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ColorPalette.buttonContainer,
                                contentColor = ColorPalette.buttonContent
                            ),
                            textColor = ColorPalette.buttonText,
                            onClick = { onLeadingClick() }
                        )
                    }
                } else {
                    PrimaryButton(
                        modifier = Modifier.padding(end = 2.dp),
                        text = footerText,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ColorPalette.buttonContainer,
                            contentColor = ColorPalette.buttonContent
                        ),
                        textColor = ColorPalette.buttonText,
                        onClick = { onLeadingClick() }
                    )
                }
                // Separates the two buttons only when both are present.
                if (tertiaryText.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(AppDimens.itemSpacing))
                }
            }

            if (tertiaryText.isNotEmpty()) {
                // With showDivider off, a 60.dp blank spacer holds the button's place in the
                // layout.
                if (showDivider) {
                    BorderedButton(
                        modifier = Modifier.fillMaxWidth().padding(end = 2.dp),
                        text = tertiaryText,
                        colors = ButtonDefaults.buttonColors(containerColor = ColorPalette.buttonContent),
                        textColor = ColorPalette.secondaryButtonText,
                        outlined = footerText.isNotEmpty(),
                        onClick = { onTrailingClick() }
                    )
                } else {
                    Spacer(modifier = Modifier.height(60.dp))
                }
            }
        }

        // Fixed gap between the buttons and the close control, or the screen's bottom edge when
        // the control is hidden.
        Spacer(modifier = Modifier.height(AppDimens.bottomSpacing))

        // The close control is drawn only when showLeading is set, and its click goes to
        // onSupportingClick.
        if (showLeading) {
            CloseButton(
                iconType = "blue",
                onClick = { onSupportingClick() }
            )
        }
    }
}

/**
 * The enrolment interrupt as BillingEnrollScreen lays it out: four lines of text, the enrol button
 * and the maybe-later button, and the close control (back). While the request runs the swipe
 * button, tied to the bottom sheet, stands in for the enrol button; its dismissal is reported.
 */
@Composable
fun drawBillingEnrollTemplate(
    firstText: String,
    secondText: String,
    thirdText: String,
    fourthText: String,
    fifthText: String,
    sixthText: String,
    showCheckboxes: Boolean,
    onEnrollClick: () -> Unit,
    onMaybeLaterClick: () -> Unit,
    isPaperless: Boolean,
    onBackPress: () -> Unit,
    onBottomDismissedEvent: () -> Unit,
    bottomSheetState: BottomSheetState,
    isSwipeEnabled: Boolean,
    swipePossible: Boolean,
    onNavigate: (String) -> Unit
) {
    // The six strings fill the four text slots and two button labels in order. swipePossible sets
    // both showIcon and showCancelButton, so when it is true the footer slot becomes the
    // standardButton wired to onBottomDismissedEvent; when false it is the enrol button.
    // showLeading is fixed to true, so the close control, calling onBackPress, always appears.
    BillingEnrollTemplate(
        title = firstText,
        subtitle = secondText,
        primaryText = thirdText,
        secondaryText = fourthText,
        footerText = fifthText,
        tertiaryText = sixthText,
        onLeadingClick = onEnrollClick,
        onTrailingClick = onMaybeLaterClick,
        showLeading = true,
        onSupportingClick = onBackPress,
        showIcon = swipePossible,
        onHelpClick = onBottomDismissedEvent,
        scrollBehavior = bottomSheetState,
        showCancelButton = swipePossible,
        enabled = isSwipeEnabled
    )
}
