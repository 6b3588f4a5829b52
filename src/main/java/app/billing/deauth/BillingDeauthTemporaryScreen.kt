/*
 * Shows a waiting screen while billing services are restored, then plays a restored animation and
 * navigates on. Lifecycle start and stop events are passed to the view model. The view model's
 * screen-state flow drives the screen forward in three steps. A true value sets timerCompleted,
 * which swaps the looping loading animation for the completion animation. After 300 ms, isExpanded
 * switches to the restored layout, and 6000 ms later onNavigate is called with the greeting route.
 */
package app.billing.deauth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.billing.R
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import kotlinx.coroutines.delay
import timber.log.Timber

@Composable
fun BillingDeauthTemporaryScreen(
    onNavigate: (route: String) -> Unit = {},
    viewModel: BillingDeauthViewModel = hiltViewModel(),
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Only ever set to true, never reset, so once the completion state is reached the screen
    // cannot go back to the loading animation.
    val timerCompleted = remember { mutableStateOf(false) }
    // Selects the restored layout over the loading layout. It is set once, by the effect in the
    // completion branch.
    var isExpanded by remember { mutableStateOf(false) }

    // Keyed on the lifecycle owner, so a new owner disposes the old observer before a new one is
    // registered.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    viewModel.onStart(lifecycleOwner)
                }
                // The timer is cancelled before the stop is passed on, so it has stopped by then.
                Lifecycle.Event.ON_STOP -> {
                    viewModel.cancelTimerInBackground()
                    viewModel.onStop(lifecycleOwner)
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // The composable can leave composition without an ON_STOP event, so the timer is also
            // cancelled here before the observer is removed.
            viewModel.cancelTimerInBackground()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // This composition and animatable feed only the restored layout's LottieAnimation, which reads
    // animation.progress.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.service_restored))
    val animation = rememberLottieAnimatable()
    // An empty config value falls back to the default. A non-empty value must parse as a Long,
    // because toLong throws otherwise.
    val data =
        ConfigState.getConfigItemByKey("service_restoration_window")
            .ifEmpty { "3600" }
    val serviceRestorationTime = DateNTimeUtil.checkserviceRestorationTimeInHour(data.toLong())

    // The constant true key means the effect restarts only when the composition or animatable
    // changes. The composition is null until loaded, so the first run returns early and a later
    // run does the playing.
    LaunchedEffect(composition, animation, true) {
        if (composition == null) return@LaunchedEffect
        // Play the intro frames once, then loop the remaining frames.
        animation.animate(
            composition,
            iterations = 1,
            clipSpec = LottieClipSpec.Frame(0, 24)
        )
        // animate suspends until its run ends, so this looping clip starts only after the single
        // pass over frames 0 to 24 completes. It then repeats frames 24 to 60 until the effect is
        // cancelled.
        animation.animate(
            composition,
            iterations = LottieConstants.IterateForever,
            clipSpec = LottieClipSpec.Frame(24, 60)
        )
    }
    // Only true values act, and false values are ignored. Repeated true values just write true
    // again.
    LaunchedEffect(viewModel.getScreenState()) {
        viewModel.getScreenState().collect { value ->
            Timber.tag("PReview").d("timerCompleted.collect %s ", value)
            if (value) {
                timerCompleted.value = true
            }
        }
    }
    // Logs the screen view once each time this composable enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen("billing_deauth_services_being_restored")
    }

    BaseContainer {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .background(ColorPalette.surface)
        ) {
            if (isExpanded) {
                val restoredComposition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.service_restored)
                )
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .alpha(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box {
                        Row(
                            modifier = Modifier
                                .padding(20.dp)
                                .height(100.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Progress is read through a lambda from the animatable driven by the
                            // effect above, so this shows the intro pass followed by the endless
                            // loop.
                            LottieAnimation(restoredComposition, { animation.progress })
                        }
                    }
                }
                // If the screen leaves composition within the 6000 ms, this effect is cancelled
                // and no navigation happens.
                LaunchedEffect(true) {
                    delay(6000L)
                    onNavigate(NavRoute.LoginToGreetingScreen.route)
                }
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .background(ColorPalette.animationBackground)
                ) {
                    val loadingComposition by rememberLottieComposition(
                        LottieCompositionSpec.RawRes(R.raw.billing_deauth_loading)
                    )
                    val completeComposition by rememberLottieComposition(
                        LottieCompositionSpec.RawRes(R.raw.billing_deauth_complete)
                    )
                    // Loops while the timer is running. Once timerCompleted is true the count
                    // becomes 1, but the branch below then shows the completion composition
                    // instead.
                    val loadingProgress by animateLottieCompositionAsState(
                        loadingComposition,
                        iterations = if (!timerCompleted.value) LottieConstants.IterateForever else 1
                    )
                    val completeProgress by animateLottieCompositionAsState(
                        completeComposition,
                        iterations = 1
                    )
                    // Only one of the two animations is composed at a time, chosen by
                    // timerCompleted.
                    if (timerCompleted.value) {
                        LottieAnimation(
                            completeComposition,
                            { completeProgress },
                            Modifier
                                .fillMaxWidth()
                                .alpha(if (timerCompleted.value) 1f else 0f)
                        )
                        // Runs once when this branch first appears, and waits 300 ms before
                        // switching to the restored layout.
                        LaunchedEffect(true) {
                            delay(300)
                            isExpanded = true
                        }
                    } else {
                        LottieAnimation(
                            loadingComposition,
                            { loadingProgress },
                            Modifier
                                .fillMaxWidth()
                                .alpha(if (!timerCompleted.value) 1f else 0f)
                        )
                    }
                }
                // Text block shown under the animation area, only while the loading layout is
                // active.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 30.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = AppDimens.startPadding, end = AppDimens.endPadding)
                    ) {
                        StandardText(
                            text = stringResource(R.string.billing_deauth_restoring_services),
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            style = Typography.headline
                        )
                        Spacer(modifier = Modifier.height(AppDimens.spacing))
                        // The value derived from the restoration window is inserted as the format
                        // argument of the message resource.
                        StandardText(
                            text = stringResource(
                                R.string.service_restoration_time_message,
                                serviceRestorationTime
                            ),
                            textAlign = TextAlign.Center,
                            style = Typography.body
                        )
                    }
                }
            }
        }
    }
}
