/*
 * Shows the take-out-extender step and reports its analytics. Render keeps the current back
 * dispatcher in a field of this singleton and asks the view model to refresh for TAKE_OUT_EXTEND.
 * It then picks an analytics screen name from AppState.smartWIFIType and viewModel.is6EDevice and
 * draws TakeOutXtend, whose cancel, back and action buttons log a click under a matching name
 * before navigating or going back.
 */
package xtend

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import app.extender.ExtenderUseCase.WifiType.WIFI5
import app.extender.ExtenderUseCase.WifiType.WIFI6

object TakeOutXtendScreen {


    /**
     * Shared by every Render call because the object is a singleton. The back button in
     * TakeOutXtend reads it, so it stays null until Render has run with a dispatcher owner
     * present.
     */
    private var onBackPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        viewModel: ExtendViewModel = hiltViewModel()
    ) {
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        onBackPressedDispatcher = dispatcher
        DisposableEffect(dispatcher) {
            onDispose {
                // Clears the field only if it still holds this dispatcher, so disposing an older
                // composition does not wipe a dispatcher that a newer one has stored.
                if (onBackPressedDispatcher === dispatcher) onBackPressedDispatcher = null
            }
        }

        val lifecycleOwner = LocalLifecycleOwner.current
        // Analytics screen name, refined by the Wi-Fi type once the launched effect runs.
        var screen = "extender5_takeout_extender"

        // Keyed on the lifecycle owner, so the refresh runs when the screen enters and again if
        // the owner changes. onDispose reads the same local var that the launched effect
        // reassigns, so it logs the refined name once that effect has run.
        DisposableEffect(lifecycleOwner) {
            viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.TAKE_OUT_EXTEND)
            onDispose {
                CMAAnalytics.logEvent(screenName = screen, event = "OnDispose")
                viewModel.onStop(lifecycleOwner)
            }
        }

        LaunchedEffect(true) {
            // For example, WIFI6 with is6EDevice false gives extender6_takeout_extender, and any
            // type other than WIFI5 or WIFI6 falls back to the Wi-Fi 5 name.
            screen = if (AppState.smartWIFIType == WIFI5) {
                "extender5_takeout_extender"
            } else if (AppState.smartWIFIType == WIFI6) {
                if (viewModel.is6EDevice) {
                    "extender6e_takeout_extender"
                } else {
                    "extender6_takeout_extender"
                }
            } else "extender5_takeout_extender"
            CMAAnalytics.logScreen(screen)
        }

        TakeOutXtend(viewModel, onNavigate)
    }

    @Composable
    fun TakeOutXtend(
        viewModel: ExtendViewModel,
        onNavigate: (String) -> Unit = {},
    ) {
        // Each click handler repeats the screen-name branching, but for types other than WIFI5 and
        // WIFI6 it logs nothing. Cancel and the action still navigate, and back still goes back.
        XtendTemplate(
            isLoading = false,
            topImage = viewModel.screenState.dynamicImage,
            title = "",
            header = stringResource(viewModel.screenState.header),
            showCancel = true,
            onCancelClick = {
                if (AppState.smartWIFIType == WIFI5) {
                    CMAAnalytics.logAction(
                        "extender5_takeout_extender",
                        "onclick-cancel"
                    )
                } else if (AppState.smartWIFIType == WIFI6) {
                    if (viewModel.is6EDevice) {
                        CMAAnalytics.logAction("extender6e_takeout_extender", "onclick-cancel")
                    } else {
                        CMAAnalytics.logAction("extender6_takeout_extender", "onclick-cancel")
                    }

                }
                onNavigate(NavRoute.InstallXtendScreenToCancelXtendScreen.route)
            },                showBack = true,
            onBackClick = {
                if (AppState.smartWIFIType == WIFI5) {
                    CMAAnalytics.logAction(
                        "extender5_takeout_extender",
                        "onclick-BackAction"
                    )
                } else if (AppState.smartWIFIType == WIFI6) {
                    if (viewModel.is6EDevice) {
                        CMAAnalytics.logAction("extender6e_takeout_extender", "onclick-BackAction")
                    } else {
                        CMAAnalytics.logAction("extender6_takeout_extender", "onclick-BackAction")
                    }

                }
                onBackPressedDispatcher?.onBackPressed()
            },
            actionText1 = stringResource(viewModel.screenState.actionText1),
            onAction1Click = {
                if (AppState.smartWIFIType == WIFI5) {
                    CMAAnalytics.logAction("extender5_takeout_extender","onclick-let's do it")
                } else if (AppState.smartWIFIType == WIFI6) {
                    if (viewModel.is6EDevice) {
                        CMAAnalytics.logAction("extender6e_takeout_extender", "onclick-let's do it")
                    } else {
                        CMAAnalytics.logAction("extender6_takeout_extender", "onclick-let's do it")
                    }
                }
                onNavigate(NavRoute.TakeOutExtendToXtendGoodSpot.route)
            },
        )

    }

}
