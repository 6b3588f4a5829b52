/*
 * Renders the screen shown once a household profile has been set up: an avatar animation and the
 * profile name at the top, a message card that fades in, and action buttons at the bottom, all
 * placed in one ConstraintLayout. On first composition it logs the screen, clears the shared
 * HomeAnimateState flag and flips a local state that starts the card's fade-in. A button tap logs
 * an action and passes a route string to onEvent. Whether two buttons or one are offered depends
 * on WiFiUtils().isProfileManagementSupported(), and the secondary argument picks the destination.
 * The shared flag lets "Add another" fire only once until this screen is composed again.
 */
package app.profile

import com.zentano.cma.R
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import app.ui.components.standardButtonSmall
import app.ui.components.smallBorderedButton
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.navigation.NavRoute
import app.ui.components.ColorMode
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.core.util.SystemBarsUtils
import com.zentano.cma.core.util.WiFiUtils
import functions.Callback
import functions.StringCallback
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

object BrataVioSuccess {

    /**
     * Render receives the profile name as text and shows it both as the title and inside the card
     * message. iconRes selects the avatar animation. secondary is both the tag that picks where
     * "done" navigates and a suffix of the add-another route. onEvent receives every navigation as
     * a route string.
     */
    @Composable
    fun Render(text: String = "", iconRes: Int = 0, secondary: String = "", onEvent: StringCallback = {}) {
        // This starts false so the card is hidden on the first frame. The effect below then sets
        // it to true, which gives AnimatedVisibility a false-to-true change, so it runs the
        // fade-in instead of showing the card already visible.
        val loadAnimation = remember { mutableStateOf(false) }

        // The key is the constant true, so this block runs once each time the screen enters
        // composition and not on recomposition. Clearing isAddAnotherButtonClicked here re-arms
        // the Add another button every time the screen is shown.
        LaunchedEffect(key1 = true) {
            CMAAnalytics.logScreen("profiles_householdprofile_setup_complete")
            HomeAnimateState.isAddAnotherButtonClicked = false
            loadAnimation.value = true
        }

        BaseContainer(
            backgroundColor = ColorPalette.surfaceContainerLow,
            edgeColor = ColorPalette.white,
            colorMode = ColorMode.COLOR_DARK
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.surfaceContainerLow)
            ) {
                // The three references form a vertical stack. The image is pinned to the top, the
                // buttons to the bottom, and the card is linked between them.
                val (imageRef, cardRef, buttonsRef) = createRefs()
                // The profilePauseOnline value of the avatar looked up for iconRes is used below
                // as a raw resource id for Lottie, so it must name a raw animation resource.
                val myImage = IconUtil().getAvatar(iconRes).profilePauseOnline

                // Avatar animation and title, pinned to the top
                Column(
                    modifier = Modifier
                        .constrainAs(imageRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // fillToConstraints makes the column span the width between its start
                            // and end links, which here is the parent's full width.
                            width = Dimension.fillToConstraints
                            height = Dimension.wrapContent
                        }
                        .background(ColorPalette.surfaceContainerLow),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The composition is loaded asynchronously and may be null until it is ready.
                    // LottieAnimation draws nothing while it is null, so the avatar box stays
                    // empty at first.
                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(myImage))
                    Box(
                        modifier = Modifier
                            .padding(top = AppDimens.verticalSpacing)
                            .size(AppDimens.avatarSize)
                            .background(ColorPalette.surfaceContainerLow),
                        contentAlignment = Alignment.Center
                    ) {
                        LottieAnimation(composition = composition, modifier = Modifier.fillMaxSize())
                    }
                    Row(
                        modifier = Modifier.padding(top = AppDimens.smallSpacing),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        StandardText(
                            text = text,
                            style = Typography.textStyle24,
                            color = ColorPalette.surfaceTint
                        )
                    }
                    Spacer(modifier = Modifier.height(AppDimens.verticalSpacing))
                }

                // Card between the avatar and the buttons
                Surface(
                    modifier = Modifier
                        .constrainAs(cardRef) {
                            // The top is tied to the avatar column and the bottom to the buttons.
                            // With wrapContent height, the card sits centred in the gap between
                            // them whenever the gap is taller than the card.
                            top.linkTo(imageRef.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(buttonsRef.top)
                            width = Dimension.matchParent
                            height = Dimension.wrapContent
                        }
                        .background(ColorPalette.onTertiary),
                    shape = RoundedCornerShape(
                        topStart = AppDimens.smallSpacing,
                        topEnd = AppDimens.smallSpacing,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    ),
                    elevation = 2.dp
                ) {
                    // Visibility follows loadAnimation, so the card's content fades in over 300
                    // ms, linearly from alpha 0, right after the launch effect runs.
                    AnimatedVisibility(
                        visible = loadAnimation.value,
                        enter = fadeIn(
                            animationSpec = tween(durationMillis = 300, easing = LinearEasing),
                            initialAlpha = 0f
                        ),
                        exit = fadeOut(animationSpec = tween(durationMillis = 300, easing = LinearEasing))
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(ColorPalette.onTertiary)
                                .padding(
                                    start = AppDimens.horizontalPadding,
                                    top = AppDimens.horizontalPadding,
                                    end = AppDimens.horizontalPadding
                                ),
                        ) {
                            StandardText(
                                text = stringResource(R.string.profile_just_take_a_moment),
                                textAlign = TextAlign.Center,
                                style = Typography.textStyle16,
                            )
                            Spacer(modifier = Modifier.size(AppDimens.horizontalPadding))
                            StandardText(
                                text = stringResource(R.string.profile_onboarding_will_be_fought_over_by, text),
                                textAlign = TextAlign.Center,
                                style = Typography.textStyle66,
                            )
                        }
                    }
                }

                // Action buttons, pinned to the bottom
                Column(
                    modifier = Modifier
                        .constrainAs(buttonsRef) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                            width = Dimension.fillToConstraints
                            height = Dimension.wrapContent
                        }
                        .background(ColorPalette.onTertiary)
                ) {
                    if (WiFiUtils().isProfileManagementSupported()) {
                        doubleButton(
                            primary = {
                                if (HomeAnimateState.isAddAnotherButtonClicked.not()) {
                                    HomeAnimateState.isAddAnotherButtonClicked = true
                                    CMAAnalytics.logAction(
                                        "profiles_householdprofile_setup_complete",
                                        "select-Add another clicked"
                                    )
                                    // The route is extended with fixed segments and then
                                    // secondary. For example, secondary "HOME" produces the route
                                    // followed by "/0/name/0/false/HOME", which carries the origin
                                    // tag into the add-person flow.
                                    onEvent.invoke(
                                        NavRoute.HouseholdProfileToAddPersonName.route + "/0/name/0/false/$secondary"
                                    )
                                }
                            },
                            secondary = {
                                CMAAnalytics.logAction(
                                    "profiles_householdprofile_setup_complete",
                                    "select-I M Done clicked"
                                )
                                if (secondary == "MANAGE_MY_HOUSEHOLD") {
                                    onEvent.invoke(NavRoute.ProfileCancelToHousehold.route)
                                } else if (secondary == "HOME") {
                                    onEvent.invoke(NavRoute.ProfileAddDeviceToHome.route)
                                }
                            }
                        )
                    } else {
                        singleButton(
                            onClick = {
                                CMAAnalytics.logAction(
                                    "profiles_householdprofile_setup_complete",
                                    "select-Okay clicked"
                                )
                                if (secondary == "MANAGE_MY_HOUSEHOLD") {
                                    onEvent.invoke(NavRoute.ProfileCancelToHousehold.route)
                                } else if (secondary == "HOME") {
                                    onEvent.invoke(NavRoute.ProfileAddDeviceToHome.route)
                                }
                            }
                        )
                    }
                    // This adds space equal to the navigation bar height under the buttons, so
                    // they sit above the system bar and that strip is painted in the card colour.
                    Spacer(
                        Modifier
                            .height(SystemBarsUtils.navigationBarHeight)
                            .background(ColorPalette.onTertiary)
                    )
                }
            }
        }
    }

    /**
     * doubleButton gives each button weight 0.5, so the two split the row's width equally after
     * the padding and the spacer between them. The filled button takes the primary action and the
     * bordered one the secondary. Unlike singleButton, the row has no top padding.
     */
    @Composable
    private fun doubleButton(primary: Callback, secondary: Callback) =
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppDimens.horizontalPadding,
                    end = AppDimens.horizontalPadding,
                    bottom = AppDimens.verticalSpacing
                ),
        ) {
            standardButtonSmall(
                onClick = primary,
                modifier = Modifier.fillMaxWidth().weight(0.5f),
                text = stringResource(R.string.btn_add_another)
            )
            Spacer(Modifier.width(AppDimens.horizontalPadding))
            smallBorderedButton(
                onClick = secondary,
                modifier = Modifier.fillMaxWidth().weight(0.5f),
                text = stringResource(R.string.btn_im_done)
            )
        }

    /**
     * singleButton lays out one Okay button in a padded row. It has top and bottom vertical
     * spacing, where the two-button row has bottom spacing only.
     */
    @Composable
    private fun singleButton(onClick: Callback) =
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppDimens.horizontalPadding,
                    top = AppDimens.verticalSpacing,
                    end = AppDimens.horizontalPadding,
                    bottom = AppDimens.verticalSpacing
                ),
        ) {
            standardButtonSmall(
                onClick = onClick,
                text = stringResource(R.string.btn_okay),
                modifier = Modifier.width(160.dp).weight(1f)
            )
        }

}
