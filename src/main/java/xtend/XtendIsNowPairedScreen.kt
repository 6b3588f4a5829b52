/*
 * Shows the confirmation that the extender is now paired, using XtendTemplate with the animation
 * flag, image, header and button text read from ExtendViewModel. On entry it refreshes the view
 * model for the EXTENDER_IS_NOW_PAIRED screen type and logs a screen view named by Wi-Fi type. On
 * leaving composition it logs a dispose event and calls onPause. Its single action leads to the
 * success screen; cancel is hidden and back does nothing.
 */
package xtend

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.extender.ExtenderUseCase
import app.navigation.NavRoute
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics

internal object XtendIsNowPairedScreen {
    /**
     * The default view model comes from hiltViewModel() with no explicit owner, so it is scoped to
     * the nearest ViewModelStoreOwner rather than to the activity.
     */
    @Composable
    fun Render(
        mac: String = "",
        onNavigate: (String) -> Unit = {},
        viewModel: ExtendViewModel = hiltViewModel()
    ) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on lifecycleOwner, so the refresh repeats whenever the owner changes, after the
        // previous onDispose has called onPause.
        DisposableEffect(lifecycleOwner) {
            viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.EXTENDER_IS_NOW_PAIRED)
            onDispose {
                CMAAnalytics.logEvent("XtendIsNowPairedScreen", "OnDispose")
                viewModel.onPause(lifecycleOwner)
            }
        }

        // Log screen view
        LaunchedEffect(true) {
            // No screen view is logged when smartWIFIType is neither WIFI5 nor WIFI6.
            if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI5) {
                CMAAnalytics.logScreen("extender5_extender_paired")
            } else if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI6) {
                val screenName = if (viewModel.is6EDevice)
                    "extender6e_extender_paired"
                else
                    "extender6_extender_paired"
                CMAAnalytics.logScreen(screenName)
            }
        }

        XtendTemplate(

            isAnimation = viewModel.screenState.isAnimation,
            topImage = viewModel.screenState.dynamicImage,

            header = stringResource(viewModel.screenState.header),

            actionText1 = stringResource(viewModel.screenState.actionText1),

            onAction1Click = { onClickLetsDoIt(onNavigate) },

            showCancel = false,
            onCancelClick = { noOpSecondAction() },
            onBackClick = { noOpAction() },
            headerMaxLines = 3,
        )
    }

    /**
     * These empty handlers fill the template's cancel and back slots, so a back click here
     * triggers neither navigation nor logging.
     */
    private fun noOpAction() {}
    private fun noOpSecondAction() {}

    private fun onClickLetsDoIt(onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction("XtendIsNowPairedScreen", "onclick-let's do it")
        onNavigate(NavRoute.XtendIsNowPairedScreenToXtendSuccessScreen.route)
    }
}
