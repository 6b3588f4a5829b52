/*
 * Shows the app's loading screen: a white full-screen column where a text logo and an icon animate
 * in shortly after entry. A view model supplies the UI state and a flow of events, and it watches
 * the screen's lifecycle owner for as long as the screen is composed. A navigation event hides the
 * logo, waits for the exit animation and then calls the navigation callback. When the state
 * reports a failed account, a temporary login screen with an exit button is shown instead of the
 * logo.
 */
package apploading

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.login.LoginTempScreen
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.ui.UiEvent
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay

object AppLoadingScreen {

    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    /**
     * Composable entry point; navigation is delegated to the caller through
     * navigateToAnotherScreen, which receives a route string.
     */
    @Composable
    fun Render(
        navigateToAnotherScreen: (String) -> Unit = {},
        viewModel: AppLoadingViewModel = viewModel(),
        showUi: Boolean = false
    ) {
        val uiState = viewModel.uiState.value
        val lifecycleOwner = LocalLifecycleOwner.current

        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // With a constant key this effect runs once when the screen enters composition;
        // setAttempted is called before observe, and onDispose unregisters the same lifecycle
        // owner that was captured at start.
        DisposableEffect(key1 = true) {
            viewModel.setAttempted(showUi)
            viewModel.observe(lifecycleOwner)
            onDispose {
                CMAAnalytics.logEvent("app_loading", "onDispose")
                viewModel.removeObserver(lifecycleOwner)
            }
        }

        // Starts false so that switching it to true later makes both AnimatedVisibility blocks
        // play their enter animations.
        var logoVisible by remember { mutableStateOf(false) }

        // collect suspends for as long as the screen is composed, so the logo reveal needs its own
        // LaunchedEffect; code placed after collect here would not run while collection continues.
        LaunchedEffect(key1 = true, block = {
            CMAAnalytics.logScreen("app_loading")
            viewModel.eventFlow.collect {
                CMAAnalytics.logEvent("app_loading", "eventFlow-$it")
                when (it) {
                    is UiEvent.NavigateTo -> {
                        // Hide the logo and let the exit animation finish before navigating
                        logoVisible = false
                        // Matches the 1000 ms exit tweens below, so navigation happens once the
                        // logo has shrunk and faded out; events are handled one at a time, so
                        // later events wait through this delay.
                        delay(1000)
                        navigateToAnotherScreen(it.route)
                    }

                    is UiEvent.ShowError -> {
                        // Error events only change this shared AppState flag; nothing on this
                        // screen changes in response.
                        AppState.isLoadingScreenFailForBusiness = false
                    }

                    else -> {}
                }
            }
        })


        // The 200 ms pause lets the screen first compose with the logo hidden, so the enter
        // animation plays instead of the logo appearing at once.
        LaunchedEffect(key1 = true, block = {
            delay(200)
            logoVisible = true
        })

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.white),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The logo and the login fallback are mutually exclusive; only this flag from the UI
            // state selects between them.
            if (!uiState.isAccountFailed) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(200.dp))

                    // The text logo grows outward from its horizontal centre over 1000 ms and
                    // shrinks back toward it on exit.
                    AnimatedVisibility(
                        visible = logoVisible,
                        enter = expandHorizontally(
                            animationSpec = tween(1000),
                            expandFrom = Alignment.CenterHorizontally
                        ),
                        exit = shrinkHorizontally(
                            animationSpec = tween(1000),
                            shrinkTowards = Alignment.CenterHorizontally
                        ),
                        content = AppLoadingScreenComposables.appLoadingTextLambda
                    )
                    Spacer(modifier = Modifier.height(AppDimens.logoSpacing))
                    // The icon fades while sliding up from 300 px below its final spot; on exit it
                    // slides back down 300 px and fades out, both over 1000 ms.
                    AnimatedVisibility(
                        visible = logoVisible,
                        enter = fadeIn(animationSpec = tween(1000)) + slideInVertically(
                            animationSpec = tween(1000),
                            initialOffsetY = { 300 }
                        ),
                        exit = fadeOut(animationSpec = tween(1000)) + slideOutVertically(
                            animationSpec = tween(1000),
                            targetOffsetY = { 300 }
                        ),
                        content = AppLoadingScreenComposables.appLoadingIconLambda
                    )
                }
            } else {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The button logs the action and navigates to the login route immediately,
                    // without the logo exit delay.
                    LoginTempScreen(
                        screenType = "IsBusinessAccount",
                        onButtonClick = {
                            CMAAnalytics.logAction("app_loading", "Exit from-BusinessAccount")
                            navigateToAnotherScreen(NavRoute.AppLoadingToLoginScreen.route)
                        }
                    )
                }
            }
        }
    }
}
