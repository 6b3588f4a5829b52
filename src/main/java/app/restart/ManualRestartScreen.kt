package app.restart

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.restart2.ScreenType
import app.restart2.TroubleShootScreen
import com.zentano.cma.core.util.CMAAnalytics
import logging.Logger
import xtend.ExtendViewModel

/**
 * Renders a manual restart step from shared troubleshooting data and the screen state built by
 * ManualRestartViewModel.
 */
object ManualRestartScreen {

    @Composable
    fun Render(
        screenName: String,
        onNavigate: (String) -> Unit = {},
        viewModel: ManualRestartViewModel = viewModel(),
        sharedViewModel: TroubleShootSharedViewModel,
        pathSuffix: String = "",
        extendViewModel: ExtendViewModel = viewModel()
    ) {
        val lifecycleOwner = LocalLifecycleOwner.current

        // Runs once when entering composition. Equipment info must reach the view model before
        // onStart and restartDevice read it.
        LaunchedEffect(true) {

            sharedViewModel.getTroubleShootData()?.let { it ->
                viewModel.setEquipmentInfo(it)
                viewModel.setEquipmentType(it.equipmentType)
                Logger.instance.withTag("TroubleShoot")
                    .log("sharedViewModel.equipType: %s", it.equipmentType)
            }

            viewModel.onStart(lifecycleOwner)

            // valueOf throws IllegalArgumentException when the uppercased name matches no
            // ScreenType constant.
            val screen = ScreenType.valueOf(screenName.uppercase())

            when (screen) {
                // Only the weak-extender screens collect device changes.
                ScreenType.TROUBLE_SHOOT_EXTENDERS_WEAK, ScreenType.TROUBLE_SHOOT_EXTENDER_WEAK -> {
                    extendViewModel.collectDeviceChanges()
                }

                else -> {}
            }


            viewModel.restartDevice(screenName)

            // The screen view is logged only after restartDevice, and only when it produced a
            // device label.
            if (viewModel.screenState.deviceLabel.isNotEmpty()) {
                Logger.instance.withTag("GALog")
                    .logDetail("ON_START, %s", viewModel.screenState.deviceLabel)
                viewModel.logScreenView(viewModel.screenState.deviceLabel)
            }
        }

        val screen = viewModel.screenState

        val current = LocalOnBackPressedDispatcherOwner.current
        val backPressedDispatcher = current?.onBackPressedDispatcher

        // The cancel route is used as is, without pathSuffix.
        val onCancel: () -> Unit = {
            CMAAnalytics.logAction("manual_restart_screen", "onclick-Cancel")
            onNavigate(viewModel.screenState.cancelRoute)
        }

        // Does nothing when there is no back-pressed dispatcher owner.
        val onBack: () -> Unit = {
            CMAAnalytics.logAction("manual_restart_screen", "onclick-backAction")
            backPressedDispatcher?.onBackPressed()
        }

        // With the default empty pathSuffix, the route ends in a trailing slash.
        val onLetsGo: () -> Unit = {
            CMAAnalytics.logAction("manual_restart_screen", "onclick-Let's go")
            onNavigate(viewModel.screenState.restartRoute + "/$pathSuffix")
        }

        val onYes: () -> Unit = {
            CMAAnalytics.logAction("manual_restart_screen", "onclick-Yes")
            onNavigate(viewModel.screenState.yesRoute + "/$pathSuffix")
        }
        TroubleShootScreen.Render(
            isCancelable = screen.isCancelable,
            titleRes = screen.titleResId,
            iconRes = screen.iconResId,
            subtitle = screen.subtitle,
            title = screen.title,
            isRefreshable = screen.isRefreshable,
            hasTitle = screen.title.isNotEmpty(),
            hasOptions = screen.options.isNotEmpty(),
            options = screen.options,
            showCancel = true,
            onCancel = onCancel,
            showBack = true,
            onBack = onBack,
            deviceName = screen.deviceName,
            onPrimaryButtonClick = onLetsGo,
            extra = screen.extra,
            onSecondaryButtonClick = onYes,
            hasFlag = screen.hasFlag,
            count = screen.count,
        )
    }
}
