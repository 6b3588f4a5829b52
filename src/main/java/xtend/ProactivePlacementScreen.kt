/*
 * Renders an extender placement screen: a Lottie animation and texts taken from the view model's
 * placement state, plus a confirm button and a "can't find a good spot" link that fade or slide in
 * as the view model's step flags change. `render` passes the navigation callback and screen name
 * to the view model and forwards lifecycle start and stop to it. It also picks an analytics screen
 * name from the placement type, the step-four flag and the triband flag, and collects navigation
 * events. The chosen name goes to `proactivePlacementUi`, which lays out the screen and tags its
 * click analytics with it. Both functions read the view model's flags on every recomposition.
 */
package xtend

import com.zentano.cma.R
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.BorderedButton
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import app.ui.components.ColorMode
import app.ui.UiEvent
import app.navigation.NavRoute
import app.theme.AppTypography
import app.theme.ColorPalette.linkText as linkTextColor
import app.theme.AppDimens.paddingLarge
import app.theme.AppDimens.paddingMedium
import app.theme.ColorPalette.screenBackground
/**
 * Because this is a singleton, the dispatcher field below is one value shared by every call of
 * render in the process.
 */
object ProactivePlacementScreen {
    /**
     * If two render calls are composed at once, the later assignment and either disposal overwrite
     * this for both.
     */
    private var backDispatcher: OnBackPressedDispatcher? = null

    /**
    Composable function [render] for "proactive placement screen"
    -  displays:
        * placement animation
        * title and description texts
        * confirmation button
        * "can't find a good spot" link
    -  handler:
        * logs the analytics screen for the current placement state
        * navigates on navigation events of the view model

        @param toScreenName :String -- screen name appended to the route when navigating on
        @param navigateTo: (String) -> Unit -- navigation callback
        @param viewModel: XtendPlacementViewModel -- main view model
    */
    @Composable
    fun render(
        toScreenName: String = "",
        navigateTo: (String) -> Unit = {},
        viewModel: XtendPlacementViewModel = hiltViewModel()) {
        // This is stored on the object, is replaced on every composition and is cleared when
        // this composable leaves the composition. It is null when no dispatcher owner is provided.
        backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // Used as the DisposableEffect key, so a different owner removes the old observer and
        // registers a new one.
        val owner = LocalLifecycleOwner.current
        val thisScreen = toScreenName

        // hand the navigation callback and the screen name to the view model
        viewModel.onNavigateTo = navigateTo
        // The same string is appended to the plug-in route when the confirm button is clicked.
        viewModel.chatIntent = thisScreen

        // logScreen is remembered state, so assignments made inside the effects below trigger
        // recomposition and the UI receives the current value.
        var logScreen by remember { mutableStateOf("extender6_proactive_placement_too_close_still_cant_find_good_spot") }

        // notify the view model when the app moves to the FOREGROUND (onStart) and
        // when it moves to the BACKGROUND (onStop)
        // remove observer when this Composable leaves the composition
        DisposableEffect(owner)
        {
            // Only ON_START and ON_STOP reach the view model; every other lifecycle event is
            // ignored.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START)
                    viewModel.onStart(owner)
                else if (event == Lifecycle.Event.ON_STOP)
                    viewModel.onStop(owner)
            }
            // A lifecycle that is already started replays the events it has passed to a new
            // observer, so onStart runs right away if the screen appears while the app is in the
            // foreground.
            owner.lifecycle.addObserver(observer)

            onDispose {
                // This logs the current value of logScreen.
                // The effect is set up again only when owner changes.
                CMAAnalytics.logEvent(logScreen, "OnDispose")

                // Without removal the observer would keep the view model and owner referenced and
                // keep calling onStart and onStop after the screen is gone.
                owner.lifecycle.removeObserver(observer)
                // Clears the shared field so the object does not keep a dispatcher from a screen
                // that has been removed.
                backDispatcher = null
            }
        }

        // Side-effect
        // Act as bridge between Composable and non-composable core logic as well as life cycle management
        LaunchedEffect(viewModel.isShowStepFour()) {
            // The effect restarts whenever the flag flips, but a name is logged only on the change
            // to true; when the flag is false, only the navigation collection below runs.
            if(viewModel.isShowStepFour()) {
                logScreen = "extender6_proactive_placement_too_close_still_cant_find_good_spot"
                if (viewModel.triband) {
                    // The triband flag replaces the base name. For example, with step four shown
                    // on a triband device, the "extender6e" variant is logged instead of
                    // "extender6".
                    logScreen = "extender6e_proactive_placement_too_close_still_can't_find_good_spot"
                }
                CMAAnalytics.logScreen(logScreen)
            }

            // Collect events and handle navigation
            viewModel.navigationFlow.collect { event ->
                when (event) {
                    is UiEvent.NavigateTo -> {
                        // The route is passed on unchanged, while the confirm button appends the
                        // screen name to its own route.
                        navigateTo(event.route)
                    }
                    else -> {}
                }
            }
        }

        // Keyed on the placement type string, so this runs again only when the type changes, not
        // when the step-four flag changes.
        LaunchedEffect(viewModel.getPlacementState().placementType)
        {
            when(viewModel.getPlacementState().placementType) {

                "placement_too_close" -> {
                    // While step four is shown, the too-close case logs nothing, so the name set
                    // by the step-four effect is not replaced by the plain too-close name.
                    if (!viewModel.isShowStepFour()) {
                        logScreen = "extender6_proactive_placement_too_close"
                        if (viewModel.triband) {
                            logScreen = "extender6e_proactive_placement_too_close"
                        }

                        CMAAnalytics.logScreen(logScreen)
                    }
                }
                "placement_good" -> {
                    // Unlike the too-close case, the good-spot and too-far cases log whatever the
                    // step-four flag is.
                    logScreen = "extender6_proactive_placement_goodspot"
                    if (viewModel.triband) {
                        logScreen = "extender6e_proactive_placement_goodspot"
                    }
                    CMAAnalytics.logScreen(logScreen)

                }
                "placement_too_far" -> {
                    logScreen = "extender6_proactive_placement_too_far"
                    if (viewModel.triband) {
                        logScreen = "extender6e_proactive_placement_too_far"
                    }
                    CMAAnalytics.logScreen(logScreen)
                }
                else -> {}
            }
        }

        // logScreen is passed as screenName, so click analytics use the most recent name chosen by
        // the effects above.
        BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
            proactivePlacementUi(
                toScreenName = toScreenName,
                navigateTo = navigateTo,
                viewModel = viewModel,
                screenName = logScreen
            )
        }
    }

    /**
     * Holds no logic of its own: every alpha target, text and visibility comes from the view model
     * at each recomposition.
     */
    @Composable
    fun proactivePlacementUi(
        toScreenName: String = "",
        navigateTo: (String) -> Unit = {},
        viewModel: XtendPlacementViewModel,
        screenName: String
    ) {
        // The title fades between 0 and 1 over 300 ms with no delay, following the intro flag.
        val firstAlpha by animateFloatAsState(targetValue = if(viewModel.isShowIntro()) 1f else 0f,
            animationSpec = tween(durationMillis = 300, easing = LinearEasing))
        // The positional second tween argument is the delay. Showing waits 300 ms and then fades
        // for 300 ms, finishing 600 ms after the flag turns true; hiding starts at once.
        val secondAlpha by animateFloatAsState(targetValue = if(viewModel.isShowStepTwo()) 1f else 0f,
            animationSpec = tween(durationMillis = 300, if(viewModel.isShowStepTwo()) 300 else 0,easing = LinearEasing))
        // Same timing as the step-two fade, so the link appears 300 ms after step three turns true
        // and disappears at once when it turns false.
        val thirdAlpha by animateFloatAsState(targetValue = if(viewModel.isShowStepThree()) 1f else 0f,
            animationSpec = tween(durationMillis = 300,  if(viewModel.isShowStepThree()) 300 else 0, easing = LinearEasing))

        // A new resource id in the placement state gives a new spec, and the new animation is
        // loaded.
        val imagePasshs by rememberLottieComposition(LottieCompositionSpec.RawRes(viewModel.getPlacementState().resourceId))

        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(color = screenBackground)
        ) {
            val (animationRef, contentRef, bottomRef) = createRefs()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(contentRef) {
                        // Linking both top and bottom to the parent centers the content column
                        // vertically, shifted by the top margin.
                        top.linkTo(parent.top, margin = paddingMedium)
                        start.linkTo(parent.start, margin = paddingMedium)
                        end.linkTo(parent.end, margin = paddingMedium)
                        bottom.linkTo(parent.bottom)
                    }
            ) {
                // Only this title follows the intro alpha; the animation row below stays fully
                // visible.
                StandardText(
                    modifier = Modifier
                        .padding(start = paddingMedium, end = paddingMedium)
                        .fillMaxWidth()
                        .alpha(firstAlpha),
                    text = stringResource(R.string.proactive_placement_title),
                    style = AppTypography.titleStyle
                )
                Row(
                    modifier = Modifier
                        .padding(start = paddingMedium, end = paddingMedium)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The repeat count comes from the placement state, so each placement type can
                    // loop its animation differently.
                    LottieAnimation(
                        composition = imagePasshs,
                        modifier = Modifier,
                        iterations = viewModel.getPlacementState().animationIteration
                    )
                }
                // Wrapping both texts in one column lets the placement title and subtitle fade
                // together with the step-two alpha.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(secondAlpha)
                ) {
                    // placementTitle and placementSubTitle must be valid string resource ids, or
                    // stringResource throws during composition.
                    StandardText(
                        modifier = Modifier
                            .padding(start = paddingMedium, end = paddingMedium)
                            .fillMaxWidth(),
                        text = stringResource(viewModel.getPlacementState().placementTitle),
                        style = AppTypography.titleStyle
                    )
                    // The spacers inside the faded column fade too, but they keep their height
                    // while hidden, so the layout does not shift.
                    Spacer(Modifier.height(paddingMedium))
                    StandardText(
                        modifier = Modifier
                            .padding(start = paddingMedium, end = paddingMedium)
                            .fillMaxWidth(),
                        text = stringResource(viewModel.getPlacementState().placementSubTitle),
                        style = AppTypography.bodyStyle
                    )
                    Spacer(Modifier.height(paddingLarge))
                }
            }

            // Start of bottom container
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = paddingMedium, end = paddingMedium)
                    .constrainAs(bottomRef) {
                        // Keeps the button and link block paddingLarge above the bottom edge,
                        // independent of the content column.
                        bottom.linkTo(parent.bottom, margin = paddingLarge)
                        start.linkTo(parent.start, margin = paddingMedium)
                        end.linkTo(parent.end, margin = paddingMedium)
                    },
                contentAlignment = Alignment.Center
            ) {
                // apply animation
                AnimatedVisibility(
                    visible = viewModel.isShowStepOne(),
                    enter = slideInVertically(animationSpec = tween(durationMillis = 300), initialOffsetY = { it / 2 })
                        + fadeIn(),
                    exit = slideOutVertically(animationSpec = tween(durationMillis = 300))
                        + fadeOut()
                ) {
                    // Shown only during step one. A click logs the action under the current screen
                    // name and then navigates to the plug-in route followed by "/" and
                    // toScreenName, for example the route plus "/abc" when toScreenName is "abc".
                    BorderedButton(
                        text = stringResource(R.string.proactive_placement_done_button),
                        onClick = {
                            CMAAnalytics.logAction(screenName, "Onclick- Great, I placed the Extender")
                            navigateTo(NavRoute.XtendProactivePlacementToPlugInYourXtendScreen.route + "/" + toScreenName)
                        }
                    )
                }
                // The alpha modifier only hides the link. Clicks reach the handler only while
                // step three is shown.
                StandardText(
                    modifier = Modifier
                        .padding(start = paddingMedium, end = paddingMedium)
                        .fillMaxWidth()
                        .alpha(thirdAlpha)
                        .composed {
                            // Kept by this composed modifier for this text only, starting at 0, so
                            // the first click always passes the check.
                            var lastClickTime by remember { mutableLongStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = viewModel.isShowStepThree()
                            ) {
                                // ignore repeated clicks within one second
                                val currentTimeMillis = System.currentTimeMillis()
                                // The check is strictly greater than, and ignored clicks do not
                                // move the timer. After a click at t, a click at t+900 is dropped
                                // and one at t+1001 is accepted.
                                if (currentTimeMillis - lastClickTime > 1000L) {
                                    lastClickTime = currentTimeMillis
                                    CMAAnalytics.logAction(screenName, "Onclick- I can't find a good spot")
                                    // The view model receives the same status text resource id
                                    // that the link currently displays.
                                    viewModel.onBadSpotButtonClick(viewModel.getStatusText())
                                }
                            }
                        },
                    text = stringResource(viewModel.getStatusText()),
                    color = linkTextColor,
                    style = AppTypography.linkStyle
                )
            }
        }
    }
}
