/*
 * Shows a prompt to set an internet auto-pause schedule for one profile, and hands the choice back
 * to the caller as a route string. The screen view is logged once. Three constrained regions stack
 * down the screen: a header with the avatar animation and profile name, a message card, and a
 * button card pinned to the bottom. The message card is tied to the header's bottom and to the
 * button card's top, so it sits in the space left between them. Navigation is only requested
 * through onNavigate, which the caller must act on.
 */
package app.profile

import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.ui.components.StandardText
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.AppDimens
import app.theme.TextStyles
import app.theme.Typography
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil

/**
 * Stateless holder: everything shown comes from Render's arguments and resources.
 */
object AutoPauseInternetScreen {
    @Composable
    fun Render(profileName: String = "", avatarId: String = "", onNavigate: (String) -> Unit = {}) {
        // Logged in an effect, so it runs once when the screen first appears, not on every
        // composition of Render.
        LaunchedEffect(key1 = true) {
            CMAAnalytics.logScreen("AutoPauseInternetScreen")
        }
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.screenBackground)
        ) {
            // These three references are created together because the message constraints name
            // both header and buttons; the layout resolves the links regardless of the order in
            // which the children are declared.
            val (header, message, buttons) = createRefs()

            // A non-numeric avatarId counts as an unknown avatar, like any id with no animation.
            val animation = IconUtil().getAvatarAnimation(avatarId.toIntOrNull() ?: 0)
            Column(
                modifier = Modifier
                    .constrainAs(header) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.matchParent
                        height = Dimension.wrapContent
                    }
                    .background(ColorPalette.screenBackground),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The composition is remembered per RawRes spec, so a different avatarId loads a
                // new animation. Until loading finishes the delegated value is null and the
                // animation below draws nothing.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(animation)
                )
                // The fixed size plus CircleShape clip crops the full-size animation to a round
                // avatar on its own background color.
                Box(
                    modifier = Modifier
                        .padding(top = AppDimens.spacingLarge)
                        .size(AppDimens.avatarSize)
                        .clip(CircleShape)
                        .background(ColorPalette.avatarBackground),
                    contentAlignment = Alignment.Center
                ) {
                    LottieAnimation(
                        composition = composition,
                        modifier = Modifier.fillMaxSize()
                    )
                }
                Row(
                    modifier = Modifier.padding(top = AppDimens.spacingSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    StandardText(
                        text = profileName,
                        color = ColorPalette.headerText,
                        style = Typography.title
                    )
                }
                Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
            }
            // Its top links to header.bottom and its bottom to buttons.top, so with the default
            // bias it is centered in the gap between them rather than stretched to fill it.
            Card(
                modifier = Modifier.constrainAs(message) {
                    top.linkTo(header.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(buttons.top)
                    // preferredWrapContent lets the card wrap its text but never grow past the
                    // parent start/end links, so long text wraps instead of overflowing.
                    width = Dimension.preferredWrapContent
                    height = Dimension.wrapContent
                },
                shape = RoundedCornerShape(
                    topStart = AppDimens.spacingSmall,
                    topEnd = AppDimens.spacingSmall,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                ),
                elevation = 2.dp
            ) {
                // The padding leaves out the bottom edge, so the body text ends flush with the
                // card's bottom.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.cardBackground)
                        .padding(start = AppDimens.spacing, top = AppDimens.spacing, end = AppDimens.spacing)
                ) {
                    // Adds to the top padding, giving a double gap above the title.
                    Spacer(modifier = Modifier.size(AppDimens.spacing))
                    StandardText(
                        text = stringResource(R.string.auto_pause_internet_title, profileName),
                        textAlign = TextAlign.Center,
                        style = TextStyles.messageTitle
                    )
                    Spacer(modifier = Modifier.size(AppDimens.spacing))
                    StandardText(
                        text = stringResource(R.string.auto_pause_internet_body),
                        textAlign = TextAlign.Center,
                        style = TextStyles.messageBody
                    )
                }
            }
            // Only start, end and bottom are linked, so the card's height comes from the button
            // row, and the message card's bottom link follows that height.
            Card(
                modifier = Modifier
                    .constrainAs(buttons) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.matchParent
                        height = Dimension.wrapContent
                    }
                    .background(ColorPalette.cardBackground),
                elevation = 4.dp
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = AppDimens.spacing, end = AppDimens.spacing, bottom = AppDimens.spacingLarge)
                ) {
                    // Both buttons use weight 0.5, so each gets half of the row width left after
                    // the spacer, and the weight overrides fillMaxWidth.
                    PrimaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.5f),
                        text = stringResource(R.string.auto_pause_set_schedule),
                        onClick = {
                            onNavigate(NavRoute.AutoPauseInternetToSetPauseSchedulesScreen.route)
                        }
                    )
                    Spacer(modifier = Modifier.width(AppDimens.spacing))
                    SecondaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.5f),
                        text = stringResource(R.string.auto_pause_not_now),
                        onClick = {
                            CMAAnalytics.logAction("AutoPauseInternetScreen", "onclick-Not now")
                            onNavigate(NavRoute.AutoPauseInternetNotNow.route)
                        }
                    )
                }
            }
        }
    }
}
