/*
 * Shows the halfway step of extender setup, with its image, header and button text read from
 * ExtendViewModel.screenState after a refresh for XTEND_HALFWAY_FIRST_SECOND_XTEND. The analytics
 * screen name starts as a default and is replaced after a short delay by one chosen from
 * AppState.smartWIFIType, viewModel.secondXtend and viewModel.is6EDevice. Because that name is
 * remembered state, later clicks and the dispose event use the updated value. The main button
 * routes by Wi-Fi type and by AppState.extendIsInHome, and on one branch it writes
 * AppState.extendInstallWithoutUsingHomeNetwork. Cancel and back only log and navigate.
 */
package xtend

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.extender.ExtenderUseCase
import app.navigation.NavRoute
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay

object XtendHalfwayScreen {
    @Composable
    fun Render(
        onNavigate: (String) -> Unit ={},
        viewModel: ExtendViewModel = viewModel()
    ) {
        // The name is remembered mutable state, so the value chosen in the LaunchedEffect survives
        // recomposition and is the one passed to the click handlers. Any event before that choice
        // uses this default.
        var screenName by remember { mutableStateOf("extender5_halfway_one_extender") }
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        DisposableEffect(lifecycleOwner) {
            viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.XTEND_HALFWAY_FIRST_SECOND_XTEND)
            onDispose {
                // screenName is a delegated local, so this call reads the current name at dispose
                // time, not the default captured at setup.
                CMAAnalytics.logEvent(screenName, "OnDispose")
                viewModel.onPause(lifecycleOwner)
            }
        }


        LaunchedEffect(true) {

                // Logging waits 200 ms. If the screen leaves composition first, the coroutine is
                // cancelled, so no screen is logged and the default name remains.
                delay(200)

            // The analytics screen name depends on the Wi-Fi generation and the extender count
            if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI5) {
                // A secondXtend of true gives the "one_extender" name, while false or null gives
                // "multiple_extenders". For example, WIFI5 with secondXtend null logs
                // "extender5_halfway_multiple_extenders".
                if (viewModel.secondXtend == true) {
                    CMAAnalytics.logScreen("extender5_halfway_one_extender")
                    screenName = "extender5_halfway_one_extender"
                } else {
                    CMAAnalytics.logScreen("extender5_halfway_multiple_extenders")
                    screenName = "extender5_halfway_multiple_extenders"
                }
            } else if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI6) {
                // Under WIFI6 the 6 name is set first and then overwritten when is6EDevice is
                // true. For example, secondXtend true with is6EDevice true logs
                // "extender6e_halfway_one_extender".
                if (viewModel.secondXtend == true) {
                    screenName = "extender6_halfway_one_extender"
                    if (viewModel.is6EDevice) {
                        screenName = "extender6e_halfway_one_extender"
                    }
                    CMAAnalytics.logScreen(screenName)
                } else {
                    screenName = "extender6_halfway_multiple_extenders"
                    if (viewModel.is6EDevice) {
                        screenName = "extender6e_halfway_multiple_extenders"
                    }
                    CMAAnalytics.logScreen(screenName)
                }
            }
        }
        XtendTemplate(showTopImage = true,
            topImage = viewModel.screenState.dynamicImage,
            header =  stringResource(viewModel.screenState.header),
            showAction2=false,
            actionText1 =  stringResource(viewModel.screenState.actionText1),
            showAction1 = true,
            showCancel = true,

            onAction1Click = {
                onLetsDoItClick(screenName,onNavigate)
                              },
            onCancelClick = {
                onCancelClick(screenName,onNavigate)
            },
            onBackClick = {
                onBackClick(screenName,onBackPressedDispatcher)
            }
        )
    }

    private fun onCancelClick(screenName: String, onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction(screenName, "onclick-Cancel")
        onNavigate(NavRoute.XtendHalfwayScreenToCancelXtendScreen.route)

    }

    private fun onBackClick(screenName: String, onBackPressedDispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction(screenName, "onclick-BackAction")
        onBackPressedDispatcher?.onBackPressed()
    }
    /**
     * Every Wi-Fi type other than WIFI5 takes the else branch, including a type that the
     * screen-name logic above left unlogged.
     */
    private fun onLetsDoItClick(screenName: String, onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction(screenName, "onclick-let's do it")
        if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI5) {
            // Both forward routes append the same fixed path segment after a slash.
            onNavigate(NavRoute.XtendHalfwayScreenToYourSmartWifiBest.route + "/" + "OPTAPP_SIEQ_EXTENDER")
        } else {
            // Only the in-home path clears extendInstallWithoutUsingHomeNetwork before navigating.
            // The not-connected path leaves that flag as it was.
            if (AppState.extendIsInHome) {
                AppState.extendInstallWithoutUsingHomeNetwork = false
                onNavigate(NavRoute.XtendHalfwayScreenToProactiveGoodSpot.route + "/" + "OPTAPP_SIEQ_EXTENDER")
            } else {
                onNavigate(NavRoute.XtendHalfwayScreenToPhoneNotConnectedToHomeWifiNetwork.route)
            }
        }
    }

}
