/*
 * Renders a screen from its view model's uiState and connects it to its host. On each composition,
 * Render stores the back-press dispatcher in a field shared by every caller of the object. It
 * registers the current lifecycle owner with the view model while that owner stays in composition.
 * It also starts one coroutine that logs the screen view and forwards navigation events to
 * onNavigate. Each button click passes the fullMessage flag and the action held in the state to
 * updateSettings.
 */
package app.whatsnew

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Holds the dispatcher from the latest composition, or null when no owner is provided or the
 * screen has left composition.
 */
object WhatsNewScreen {
    private var  backPressedDispatcher : OnBackPressedDispatcher? = null


    @Composable
    fun Render(
        fullMessage: Boolean = false,
        onNavigate: (String) -> Unit = {},
        viewModel: WhatsNewViewModel = viewModel()
    ) {
        // This runs on every recomposition, so the field always holds the dispatcher from the
        // newest composition; it is null when no owner is provided.
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val dispatcher = backPressedDispatcher
        // Keyed on the dispatcher, so a change of dispatcher disposes the older effect and starts
        // a new one.
        DisposableEffect(dispatcher) {
            onDispose {
                // The identity check matters because, when the key changes, the field may already
                // hold the newer dispatcher set during composition; only a value that still
                // matches this effect is cleared.
                if (backPressedDispatcher === dispatcher) backPressedDispatcher = null
            }
        }
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the owner: if it changes, the old owner is unregistered and the dispose event
        // logged before the new owner is registered.
        DisposableEffect(lifecycleOwner) {
            viewModel.registerLifecycleOwner(lifecycleOwner)
            onDispose {
                CMAAnalytics.logEvent("whats_new_page", "OnDispose")
                viewModel.unregisterLifecycleOwner(lifecycleOwner)
            }
        }
        // The key is constant, so this coroutine starts once per entry into composition and is
        // cancelled when Render leaves composition, not on recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("whats_new_page")
            // collect suspends for as long as the coroutine lives; NavigateTo events are the only
            // ones acted on, and all others are dropped.
            viewModel.eventFlow.collect {
                when (it) {
                    is UiEvent.NavigateTo -> onNavigate(it.route)
                    else -> {}
                }
            }
        }
        // This sits in the composable body rather than in an effect, so it runs on every
        // recomposition.
        viewModel.onRender()
        BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
            val state = viewModel.uiState

            WhatsNewTemplate(
                isLottie = state.isAnimation,
                imageUrl = state.dynamicImage,
                title = state.header,
                subtitle = state.contentText,
                description = state.introText,
                footer = state.outroText,
                bullets = state.bulletsList,
                showPrimaryButton = state.isPrimaryBtn,
                primaryButtonText = state.primaryBtnText,
                // The action is read from the current state at click time
                primaryAction = { viewModel.updateSettings(fullMessage, viewModel.uiState.primaryBtnAction) },
                showSecondaryButton = state.isSecondaryBtn,
                secondaryButtonText = state.secondaryBtnText,
                secondaryAction = { viewModel.updateSettings(fullMessage, viewModel.uiState.secondaryBtnAction) },
                primaryStandard = state.isPrimaryBtnisPrimary,
                secondaryStandard = state.isSecondaryBtnisPrimary,
                loopAnimation = state.loopingAnimation,
            )
        }
    }
}
