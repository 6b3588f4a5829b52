/*
 * Runs the app's splash screen. render keeps a centered logo Box whose offset and scale animate
 * once slideInStarted becomes true, and it starts a set of one-time view-model checks when it
 * enters composition. It shows GreetingScreenLocal only when both ready and showGreeting are true.
 * GreetingScreenLocal plays a Lottie animation once and reacts to greetingFlow emissions. When it
 * is not animated, it waits for minimumDurationReached and then logs the splash duration and calls
 * navigateNext. Both composables overwrite the shared screen size fields from LocalConfiguration
 * and register the SplashViewModel with the current lifecycle owner until disposal.
 */
package app.splash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import android.os.Build
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.AppUtil
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.isLargeScreen
import app.theme.ColorPalette
import apploading.AppLoadingViewModel
import ssu.presentation.OrderLookUpViewModel
import ssu.presentation.UnAuthorizedViewModel
import ssu.presentation.SelfSetupInstructionsViewModel
import kotlinx.coroutines.flow.first

object InitiateSplashScreen {

    /**
     * Both composables share these because this is a singleton object, and each recomposition of
     * either one overwrites them. GreetingScreenLocal sizes the animation from the width, and
     * render derives the logo slide distance from the height.
     */
    private var screenWidthDp = 0.dp
    private var screenHeightDp = 0.dp

    /**
     * With animated set to true, this composable never drives the loading view model, never
     * navigates and never shows the greeting text.
     */
    @Composable
    fun GreetingScreenLocal(
        onNavigate: (String) -> Unit = {},
        viewModel: SplashViewModel,
        appLoadingViewModel: AppLoadingViewModel = hiltViewModel(),
        isLocal: Boolean = false,
        animated: Boolean = false
    ) {
        val loadingState = appLoadingViewModel.loadingState.value
        val lifecycleOwner = LocalLifecycleOwner.current
        // This write sits in the composition body, so it repeats on every recomposition and not
        // just the first.
        AppState.holdNotificationSlideIn = true
        var isGreetingShown by remember { mutableStateOf(false) }
        var greetingTimerExpired by remember { mutableStateOf(false) }
        var logoReady by remember { mutableStateOf(false) }
        var isCollapsed by remember { mutableStateOf(false) }
        var showGreetingText by remember { mutableStateOf(false) }
        // Collapsing fades the animation out over 500 ms. Over 600 ms it also shrinks the greeting
        // from 38 to 28 sp and lowers its top margin from 80 to 24 dp.
        val contentAlpha by animateFloatAsState(if (isCollapsed) 0f else 1f, tween(500))
        val greetingFontSize by animateFloatAsState(if (isCollapsed) 28f else 38f, tween(600))
        val greetingTopPadding by animateDpAsState((if (isCollapsed) 24 else 80).dp, tween(600))
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(viewModel.splashAnimationRes))
        // With iterations = 1, progress runs from 0 to 1 a single time and then stays at the end
        // frame.
        val progress by animateLottieCompositionAsState(composition, iterations = 1)
        // These are plain locals, not remembered state. The run-once effects below capture the
        // variables from the first composition, so later recompositions create fresh copies that
        // those effects never see.
        var startTime = ""
        var endTime = ""

        // This is keyed on a constant, so it runs once per entry into composition. The onDispose
        // checks the same animated flag, so the observer is removed only in the case where it was
        // added.
        DisposableEffect(true) {
            // the loading view model is only driven here when the screen is not animated
            if (!animated) {
                appLoadingViewModel.setLocalMode(isLocal)
                appLoadingViewModel.setGreetingVisible(true)
                appLoadingViewModel.observeLifecycle(lifecycleOwner)
            }
            onDispose {
                if (!animated) appLoadingViewModel.removeLifecycleObserver(lifecycleOwner)
            }
        }

        var minimumDurationReached by remember { mutableStateOf(false) }
        if (!animated) {
            LaunchedEffect(true) {
                // snapshotFlow emits the current value and then each change. first { it } resumes
                // on the first true value, which the effect below sets as soon as the screen
                // enters composition.
                snapshotFlow { minimumDurationReached }.first { it }
                endTime = AppUtil.getTime()
                appLoadingViewModel.logSplashDuration(startTime, endTime)
                viewModel.navigateNext(onNavigate)
            }
        }
        LaunchedEffect(true) {
            minimumDurationReached = true
        }

        // Every emission shows the greeting again and un-collapses it. The effect restarts only if
        // greetingFlow returns a different flow instance.
        LaunchedEffect(viewModel.greetingFlow) {
            viewModel.greetingFlow.collect {
                isGreetingShown = true
                greetingTimerExpired = false
                isCollapsed = false
            }
        }

        // This runs again each time logoReady changes. It marks the timer expired only if the logo
        // is ready and a greeting has already been shown.
        LaunchedEffect(logoReady) {
            if (logoReady && isGreetingShown) greetingTimerExpired = true
        }

        val configuration = LocalConfiguration.current
        screenWidthDp = configuration.screenWidthDp.dp
        screenHeightDp = configuration.screenHeightDp.dp
        // This is passed on every recomposition, so the view model always holds the latest
        // navigation lambda.
        viewModel.setOnNavigate(onNavigate)

        // This is keyed on the view model instance, so a different instance is registered again
        // and the old one is unregistered. startTime is recorded here for the duration log.
        DisposableEffect(viewModel) {
            startTime = AppUtil.getTime()
            viewModel.registerLifecycleOwner(lifecycleOwner)
            onDispose {
                viewModel.unregisterLifecycleOwner(lifecycleOwner)
            }
        }

        ConstraintLayout(
            modifier = Modifier.fillMaxSize().fillMaxWidth().background(ColorPalette.splashBackground)
        ) {
            val (animation, greeting) = createRefs()
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier
                    .constrainAs(animation) { centerTo(parent) }
                    .width(screenWidthDp)
                    .alpha(contentAlpha)
            )
            if (showGreetingText && !animated) {
                Text(
                    text = viewModel.greetingText,
                    fontSize = greetingFontSize.sp,
                    modifier = Modifier.constrainAs(greeting) {
                        // The top margin follows the animated greetingTopPadding, so a collapse
                        // slides the text toward the top.
                        top.linkTo(parent.top, margin = greetingTopPadding)
                        centerHorizontallyTo(parent)
                    }
                )
            }
        }
    }

    @Composable
    fun render(
        onNavigate: (String) -> Unit = {},
        navController: NavHostController,
        viewModel: SplashViewModel = hiltViewModel(),
        unAuthorizedViewModel: UnAuthorizedViewModel = hiltViewModel(),
        sharedViewModel: OrderLookUpViewModel,
        selfSetupViewModel: SelfSetupInstructionsViewModel = hiltViewModel()
    ) {
        var slideInStarted by remember { mutableStateOf(false) }
        // Android 12 (API 31) and newer
        val isSystemSplashSupported = Build.VERSION.SDK_INT >= 31
        // API levels below 31 start with LegacySplash, which is the only type that triggers the
        // logo slide-in further down.
        var splashType by remember {
            mutableStateOf<SplashType>(if (isSystemSplashSupported) SplashType.SystemSplash else SplashType.LegacySplash)
        }
        var ready by remember { mutableStateOf(false) }
        var navigating by remember { mutableStateOf(false) }
        val deviceState = sharedViewModel.loadingState.value
        val orderState = sharedViewModel.uiState.value
        val deviceMode by sharedViewModel.scannedCode.collectAsStateWithLifecycle()
        val loadingScreenVisibility = remember { mutableStateOf(false) }
        // This call is in the composition body rather than in an effect, so it repeats on every
        // recomposition of render.
        sharedViewModel.loadActivationCode()
        val insProgression by sharedViewModel.isSelfInstall.collectAsState()
        var slideInDone by remember { mutableStateOf(false) }
        var setupChecked by remember { mutableStateOf(false) }
        var showGreeting by remember { mutableStateOf(false) }

        // This flips once after the first composition. The layout below waits for it before
        // starting the slide-in or showing the greeting.
        LaunchedEffect(true) {
            ready = true
        }
        LaunchedEffect(Unit) {
            sharedViewModel.checkFirstLaunch()
        }
        LaunchedEffect(true) {
            viewModel.checkStartDestination(onNavigate)
        }
        // deviceMode is passed as the value it had when the effect launched, so later scans do not
        // reach getDeviceMode. The remembered navigating flag is set before the call.
        LaunchedEffect(true) {
            if (!navigating) {
                navigating = true
                viewModel.getDeviceMode(sharedViewModel, selfSetupViewModel, navController, deviceMode, onNavigate)
            }
        }
        LaunchedEffect(true) {
            // The setup result is stored once and read later by each setupFlow emission.
            slideInDone = viewModel.isSetupComplete(sharedViewModel)
        }
        LaunchedEffect(viewModel.setupFlow) {
            // Each emission recomputes showGreeting from the current state values. For example,
            // with slideInDone true, insProgression null or false, and a ready device, it is true.
            // If insProgression is true, it is false.
            viewModel.setupFlow.collect {
                setupChecked = true
                showGreeting = slideInDone && insProgression != true && viewModel.isDeviceReady(deviceMode)
            }
        }

        val lifecycleOwner = LocalLifecycleOwner.current
        val configuration = LocalConfiguration.current
        screenWidthDp = configuration.screenWidthDp.dp
        screenHeightDp = configuration.screenHeightDp.dp
        // This is remembered without a key, so it uses the screen height from the first
        // composition only. On an 800 dp high phone it is 800 − 80 = 720 dp, and on a large screen
        // it would be 800 − 150 = 650 dp.
        val logoOffsetX by remember { mutableStateOf(screenHeightDp - (if (isLargeScreen()) 150 else 80).dp) }
        val logoOffset by animateDpAsState(if (slideInStarted) logoOffsetX else 0.dp, tween(600))
        val logoScaleTarget by remember { mutableStateOf(0.3f) }
        // Once the slide-in starts, the logo moves down by logoOffsetX and shrinks from 0.9 to 0.3
        // over 600 ms.
        val logoScale by animateFloatAsState(if (slideInStarted) logoScaleTarget else 0.9f, tween(600))

        // The lifecycle library brings a newly added observer up to the owner's current state. So
        // if the owner is already started, syncSelfSetupState runs on registration as well as on
        // each later ON_START.
        DisposableEffect(lifecycleOwner) {
            val callback = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    selfSetupViewModel.syncSelfSetupState()
                }
            }
            lifecycleOwner.lifecycle.addObserver(callback)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(callback)
            }
        }

        LaunchedEffect(true) {
            AppState.holdNotificationSlideIn = true
        }

        LaunchedEffect(slideInStarted) {
            // This runs when slideInStarted turns true and passes the final scale target of 0.3.
            if (slideInStarted) viewModel.onLogoSlideIn(logoScaleTarget)
        }

        viewModel.setOnNavigate(onNavigate)

        DisposableEffect(viewModel) {
            viewModel.registerLifecycleOwner(lifecycleOwner)
            // This is set when the view model is registered, which happens once per view model
            // instance.
            AppState.showFadeInAnimationInHome = true
            onDispose {
                viewModel.unregisterLifecycleOwner(lifecycleOwner)
            }
        }

        BaseContainer(
            modifier = Modifier.background(ColorPalette.splashBackground),
            colorMode = ColorMode.COLOR_DARK
        ) {
            ConstraintLayout(
                modifier = Modifier.fillMaxSize().fillMaxWidth().background(ColorPalette.splashBackground)
            ) {
                val logo = createRef()
                Box(
                    modifier = Modifier
                        .constrainAs(logo) { centerTo(parent) }
                        .offset(y = logoOffset)
                        .scale(logoScale)
                )
                // This is keyed on both values, so the slide-in starts as soon as ready is true
                // while the splash type is LegacySplash.
                LaunchedEffect(ready, splashType) {
                    if (ready && splashType == SplashType.LegacySplash) slideInStarted = true
                }
                if (ready && showGreeting) {
                    // The greeting uses default arguments, so it is not animated, not local, and
                    // uses its own hiltViewModel loading model.
                    GreetingScreenLocal(onNavigate = onNavigate, viewModel = viewModel)
                }
            }
        }
    }

    /** The look-up lock: set while an activation code from the client state is being submitted. */
    fun isLocked(lockState: State<Boolean>): Boolean = lockState.value

    /**
     * Writing the value recomposes any composable that read this state.
     */
    fun setLocked(lockState: MutableState<Boolean>, value: Boolean) {
        lockState.value = value
    }

    /** Clears or sets the same lock once an order look-up result has been handled. */
    fun setHandled(lockState: MutableState<Boolean>, value: Boolean) {
        lockState.value = value
    }

    /**
     * When called during composition, this read subscribes the caller to later changes of the
     * route name.
     */
    fun getRouteName(routeNameState: State<String>): String = routeNameState.value
}
