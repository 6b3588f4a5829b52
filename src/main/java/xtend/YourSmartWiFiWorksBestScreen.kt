/*
 * Shows the extender placement tip screen from the view model's screen state, with an image, a
 * header, one action, back and cancel. When the screen enters composition, it asks the view model
 * to load this screen's state. When it leaves, it logs the disposal and calls onStop. The
 * analytics screen name is chosen once from the stored Wi-Fi type and device. Every click handler
 * logs an action under that name before it navigates.
 */
package xtend

import android.annotation.SuppressLint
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
import app.restart2.ConnectionStatus
import app.restart.TroubleShootSharedViewModel
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Turns off the lint warning about reading a StateFlow's value during composition, for the whole
 * object.
 */
@SuppressLint("StateFlowValueCalledInComposition")
object YourSmartWiFiWorksBestScreen {
    @Composable
    fun Render(
        subPath: String = "",
        navigate: (String) -> Unit = { },
        viewModel: ExtendViewModel = viewModel(),
        sharedViewModel: TroubleShootSharedViewModel
    ) {
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        // Held in remembered state so it survives recomposition. The LaunchedEffect may replace
        // this starting value, and handlers read whatever the value is when they run.
        var screenName by remember { mutableStateOf("extender5_manual_placement_tipsheet1") }
        val dynamicImage = viewModel.screenState.dynamicImage

        // header and actionText1 in the screen state are string resource ids.
        val header = stringResource(viewModel.screenState.header)
        val actionText1 = stringResource(viewModel.screenState.actionText1)

        // Keyed on the lifecycle owner, so the refresh runs on entry and again if the owner
        // changes. onDispose reads screenName at disposal time, so it logs the updated name.
        DisposableEffect(lifecycleOwner) {
            (viewModel::refreshXtendScreen)(ExtendViewModel.XtendScreenType.YOUR_SMART_WIFI_WORKS_BEST)
            // Cleanup code
            onDispose {
                CMAAnalytics.logEvent(screenName, "OnDispose")
                viewModel.onStop(lifecycleOwner)
            }
        }

        // A constant key makes this run once each time the screen enters composition.
        LaunchedEffect(key1 = true) {
            // WIFI5 keeps the extender5 name. WIFI6 gives the extender6 name, or the extender6e
            // name when is6EDevice is true. Any other type keeps the extender5 starting value.
            when (AppState.smartWIFIType) {
                ExtenderUseCase.WifiType.WIFI5 -> screenName =
                    "extender5_manual_placement_tipsheet1"
                ExtenderUseCase.WifiType.WIFI6 -> {
                    screenName = "extender6_manual_placement_tipsheet1"
                    if (viewModel.is6EDevice) {
                        screenName = "extender6e_manual_placement_tipsheet1"
                    }
                }
                else -> Unit
            }
            CMAAnalytics.logScreen(screenName)
        }

        // Only the top image, back and cancel are switched on; each callback passes the current
        // screenName to its handler.
        XtendTemplate(
            showTopImage = true,
            topImage = dynamicImage,
            header = header,
            showBack = true,
            onBackClick = { onBackClick(screenName,backDispatcher) },
            actionText1 = actionText1,
            onAction1Click = { onLetsDoItClick(screenName,navigate,subPath) },
            showCancel = true,
            onCancelClick = { onCancelClick(screenName,sharedViewModel,navigate,viewModel) },
        )

}


    /**
     * A null troubleShootData makes the compared status null, which is not Unknown, so it takes
     * the view model's URL like any known status. Only an Unknown status goes to the cancel route.
     */
    private fun onCancelClick(
        screenName: String,
        sharedViewModel: TroubleShootSharedViewModel,
        navigate: (String) -> Unit,
        viewModel: ExtendViewModel
    ) {
        CMAAnalytics.logAction(screenName, "onclick-Cancel")

        val data = sharedViewModel.troubleShootData
        if (data?.connectionStatus != ConnectionStatus.Unknown) {
            navigate.invoke(viewModel.buildScreenUrl())
        } else {
            navigate.invoke(NavRoute.YourSmartWifiBestScreenToCancelXtendScreen.route)
        }

    }

    private fun onBackClick(screenName: String, backDispatcher: OnBackPressedDispatcher?) = run {
        CMAAnalytics.logAction(screenName, "onclick-BackAction")
        // If there is no back dispatcher owner, the click is only logged.
        backDispatcher?.onBackPressed()
    }

    private fun onLetsDoItClick(screenName: String, navigate: (String) -> Unit, subPath: String) = run {
        CMAAnalytics.logAction(screenName, "onclick-Lets do it")
        // With the default empty subPath, the route ends in a trailing slash.
        navigate.invoke(NavRoute.YourSmartWifiBestScreenToIfYourHomeHasMoreFloorScreen.route + "/" + subPath)
    }

}
