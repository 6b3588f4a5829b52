/*
 * Compose screen that asks the user to press the WPS button on the extender, shows image, header
 * and button text from the view model's screen state, and maps clicks to navigation callbacks. On
 * entry a coroutine logs the screen and then forwards each NavigateTo event from the view model to
 * the caller. A lifecycle-keyed effect tells the view model which screen is showing and calls
 * onStop when the screen leaves composition.
 */
package xtend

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
import app.navigation.NavRoute
import app.ui.UiEvent
import com.zentano.cma.core.util.CMAAnalytics
import functions.Callback
import functions.StringCallback
import kotlinx.coroutines.delay

object PressWPSButtonOnTheExtender{


    @Composable
    fun Render(
        navPath: String = "",
        onNavigateTo: StringCallback = {},
        viewModel : ExtendViewModel = viewModel()
    ) {

        val screenName = "extender_manual_pairing_press_extender_wps"
        val onBackPressedDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
        val backDispatcher = onBackPressedDispatcherOwner?.onBackPressedDispatcher

        var XtendManualPairingScreen by remember { mutableStateOf(false) }

        // The constant key runs this block once per entry into composition; collect suspends here,
        // so the screen log happens first and collection lasts until the screen is removed.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(screenName)
            viewModel.navigationFlow.collect {
                if (it is UiEvent.NavigateTo) {
                    XtendManualPairingScreen = false
                    // The collector waits here one second per event, so any later event is only
                    // handled after this navigation fires.
                    delay(1000)
                    onNavigateTo(it.route)
                }
            }
        }
        val owner = LocalLifecycleOwner.current
        // If the lifecycle owner changes, disposal runs onStop for the old owner before the
        // refresh runs again for the new one.
        DisposableEffect(owner) {
            viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.PRESS_WPS_BUTTON_ON_THE_EXTENDER)
            onDispose {
                CMAAnalytics.logEvent(screenName, "OnDispose")
                viewModel.onStop(owner)
            }
        }


        // header and actionText1 are string resource ids, resolved on each recomposition.
        val dynamicImageUrl = viewModel.screenState.dynamicImage
        val textHeader = stringResource(viewModel.screenState.header)
        val primaryButtonText = stringResource(viewModel.screenState.actionText1)

        val secondaryButtonClick: Callback = {
            CMAAnalytics.logAction(screenName, "onclick-Cancel")
            onNavigateTo(NavRoute.PressWpsButtonOnExtenderScreenToCancelXtendScreen.route)

        }

        // With no dispatcher owner present, the click is logged but nothing else happens.
        val leftBtnClick: Callback = {
            CMAAnalytics.logAction(screenName, "onclick-BackAction")

            backDispatcher?.onBackPressed()
        }
        // With the default empty navPath, the route ends in a bare "/".
        val primaryButtonAction: Callback = {
            CMAAnalytics.logAction(screenName, "onclick primaryBtnAction")

            onNavigateTo(NavRoute.PressWpsButtonOnExtenderScreenToNext.route+"/${navPath}")
        }

        XtendTemplate(
            topImage = dynamicImageUrl,
            header = textHeader,
            actionText1 = primaryButtonText,
            onCancelClick = secondaryButtonClick,
            showCancel=true,
            onBackClick = leftBtnClick,
            onAction1Click = primaryButtonAction,
            showBack = true,
            headerMaxLines = 3
        )


    }

}
