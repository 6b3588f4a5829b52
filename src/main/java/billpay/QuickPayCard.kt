/*
 * Shows a full-width panel whose Lottie animation fades in on entry and fades out when the user
 * backs out. Render passes the navigation callback and controller to QuickPayViewModel and stores
 * the callback and back dispatcher in object-level fields that outlive a single composition. A
 * back handler plays the close sequence, updates AppState, HomeAnimateState and the view model,
 * and then sends the back press on through the stored dispatcher. A lifecycle observer passes
 * start and stop events to the view model, and on resume it backs out when the account card is
 * hidden.
 */
package billpay

import androidx.navigation.NavHostController
import android.content.Intent
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.net.toUri
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import app.ui.components.ExtendedBottomSheetState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import app.theme.ColorPalette.inverseSurface as panelBlue
object QuickPayCard {

    /**
     * Overwritten on every composition of Render. It is cleared in onDispose only while it still
     * holds that call's lambda, so a newer Render that replaced it keeps its own.
     */
    private var pendingCallback: ((String) -> Unit)? = null

    /**
     * Follows the same ownership rule as pendingCallback. The back handler and the lifecycle
     * observer press back through this field rather than through the local owner.
     */
    private var backDispatcher: OnBackPressedDispatcher? = null

    private val enabled: Boolean = true

    private val showCard: Boolean = true

    @Composable
    fun Render(
        onEaseNavToFBA: (String) -> Unit = {},
        ec: QuickPayViewModel = hiltViewModel(),

        navController: NavHostController,
        selectedPData: PaymentMethodItemViewData? = null
    ) {
        // Casts the context to MainActivity, so the cast throws ClassCastException if the
        // composable is hosted by any other context.
        AppUtil.checkDeviceHealth(LocalContext.current as MainActivity)
        // Runs on every recomposition, so a non-null selection is pushed to the view model again
        // each time.
        selectedPData?.let { ec.setSelectedPaymentMethod(it) }
        val backPress = LocalOnBackPressedDispatcherOwner.current
        backDispatcher = backPress?.onBackPressedDispatcher
        val ctx = LocalContext.current as MainActivity
        pendingCallback = onEaseNavToFBA
        ec.setOnEaseNavToFBA(onEaseNavToFBA)

        val lifecycleOwner = LocalLifecycleOwner.current
        val dialIntent = Intent(Intent.ACTION_DIAL)
        var contactPhone = ""
        // The dial intent's data is a tel: URI built from the view model's phone number.
        dialIntent.data = "tel:${ec.getPhoneNumber()}".toUri()
        ec.setNavController(navController)
        var showCloseAnimation by remember { mutableStateOf(false) }
        // Drives the panel's alpha linearly between 0 and 1 over 400 ms. The effect at 121 sets
        // the target to 1 on entry, and the back handler sets it back to 0.
        val animateProgress by animateFloatAsState(
            targetValue = if (showCloseAnimation) 1f else 0f,
            animationSpec = tween(
                durationMillis = 400,
                easing = LinearEasing
            )
        )
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.minimize_animation)
        )
        val lottieAnimatable = rememberLottieAnimatable()
        val quickPayState by ec.getScreenState().collectAsState()

        // Plays the animation between 50% and 60% of its progress
        LaunchedEffect(composition, lottieAnimatable, true) {
            // The clip plays only the stretch from 0.5 to 0.6 of the composition, once. Because
            // composition is a key, the effect starts again once the raw resource has loaded.
            lottieAnimatable.animate(
                composition = composition,

                clipSpec = LottieClipSpec.Progress(
                    0.5f,
                    0.6f
                ),
                initialProgress = lottieAnimatable.progress,  // current progress
                iteration = 1,
                continueFromPreviousAnimate = false,

                )
        }

        // Gates the BackHandler. Once it turns false, the dispatcher's onBackPressed call at 166
        // reaches the other back callbacks instead of this one again.
        var animateOpen by remember { mutableStateOf(true) }

        val coroutineScope = rememberCoroutineScope()
        if (ec.shouldLaunchQualtrics()) {
            LaunchedEffect(true) {
                Timber.tag("PReview z").i("Quickpaycard : onLaunchQualtrics %s", contactPhone)
            }
        }
        LaunchedEffect(ec.getUiEvent()) {
            Timber.tag("PReview p").i("Quickpaycard %s : %s ", ctx, contactPhone)
        }
        LaunchedEffect(true) {
            showCloseAnimation = true
        }
        // Reads the API state once per composition. The effect at 128 is keyed on isSaveSuccess,
        // so it runs again each time that flag changes.
        val value = ec.getApiState().value
        // Remembered so it survives recomposition, and it starts collapsed.
        val bottomSheetState =
            remember { ExtendedBottomSheetState().apply { setExpanded(false) } }

        LaunchedEffect(value.isSaveSuccess) {
            // Until the payment is saved the sheet stays collapsed.
            if (value.isSaveSuccess) {
                bottomSheetState.setExpanded(true)
            }
        }
        // Repeats the call made at 73, this time only once on first composition.
        LaunchedEffect(true) {
            ec.setOnEaseNavToFBA(onEaseNavToFBA)
        }
        // When backPress or the callback changes, the old onDispose runs. Its identity checks
        // clear only fields that still hold that composition's values.
        DisposableEffect(backPress, onEaseNavToFBA) {
            onDispose {
                if (backDispatcher === backPress?.onBackPressedDispatcher) backDispatcher = null
                if (pendingCallback === onEaseNavToFBA) pendingCallback = null
            }
        }
        // Collapses the sheet once on entry. After that, only the save-success effect expands it.
        LaunchedEffect(true) {
            bottomSheetState.setExpanded(false)
        }

        // The handler acts only when isAnimateCloseVisible is set. Otherwise it consumes the press
        // and does nothing while animateOpen stays true.
        BackHandler(enabled = animateOpen) {
            if (HomeAnimateState.isAnimateCloseVisible) {
                CMAAnalytics.logAction(
                    contactPhone,
                    "onclick-CloseButton"
                )
                // Starts the 400 ms fade to alpha 0, and the state below is reset after 300 ms of
                // that fade.
                showCloseAnimation = false
                coroutineScope.launch {
                    delay(300)

                    animateOpen = false
                    AppState.isMyAccountVisible = false
                    HomeAnimateState.isAnimateCloseVisible = false

                    ec.setCardExpanded(false)
                    ec.setCardVisible(false)

                    // Leaves time for recomposition to disable this BackHandler before the
                    // dispatcher is pressed again.
                    delay(500)

                    backDispatcher?.onBackPressed()
                }
            }
        }

        // Keyed on lifecycleOwner, so a new owner gets a fresh observer. onDispose removes the old
        // observer so it does not outlive the screen.
        DisposableEffect(lifecycleOwner) {
            val lifecycleObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    // The view model is resumed on start, and on stop it is paused and its timer
                    // is cancelled.
                    ec.resumeQualtrics(lifecycleOwner)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    ec.pauseQualtrics(lifecycleOwner)
                    ec.cancelQualtricsTimer()
                    Timber.tag("PReview")
                        .i("Quickpaycard : %s ", event)
                } else if (event == Lifecycle.Event.ON_RESUME && !AppState.isMyAccountVisible) {
                    // Leaves the screen when resumed while the account card is hidden
                    coroutineScope.launch {
                        // The back press runs from the remembered scope's coroutine rather than
                        // directly inside the observer callback.
                        backDispatcher?.onBackPressed()
                    }
                }
            }

            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

            onDispose {
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }

        ConstraintLayout(
            modifier = Modifier
                .background(panelBlue)
                .fillMaxWidth()
        ) {
            // Progress is supplied as a lambda, so the animation's frame changes are read when the
            // animation draws and do not recompose Render.
            LottieAnimation(
                composition = composition,
                progress = { lottieAnimatable.progress },
                modifier = Modifier.alpha(animateProgress)
            )
        }
    }
}
