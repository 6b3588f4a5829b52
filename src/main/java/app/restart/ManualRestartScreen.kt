/*
 * Shows one manual-restart troubleshooting step and wires its buttons to navigation. On first
 * composition it copies the shared flow's equipment into the screen's view model and starts that
 * view model with the lifecycle owner. For the two weak-extender screens it also starts collecting
 * device changes. It then calls restartDevice with the screen name and logs a screen view when the
 * resulting analytics text is present. Rendering passes the current screen state to
 * TroubleShootScreen.Render, with four click handlers that each log an action before navigating or
 * going back.
 */
package app.restart

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.restart2.ScreenType
import app.restart2.TroubleShootScreen
import com.zentano.cma.core.util.CMAAnalytics
import app.logging.Logger
import xtend.ExtendViewModel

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

        // A constant key means this block runs once when the screen enters composition and is not
        // restarted by recompositions.
        LaunchedEffect(true) {

            // Runs only when the shared flow holds equipment; otherwise the view model keeps
            // whatever equipment values it already had.
            sharedViewModel.troubleShootData?.let { it ->
                viewModel.equipmentInfo = it
                viewModel.equipmentType = it.deviceModel
                Logger.instance.withTag("TroubleShoot")
                    .log("sharedViewModel.equipType: %s", it.deviceModel)
            }

            viewModel.onStart(lifecycleOwner)

            // valueOf needs an exact constant name, so "trouble_shoot_extender_weak" becomes
            // TROUBLE_SHOOT_EXTENDER_WEAK, and any unmatched name throws IllegalArgumentException.
            val screen = ScreenType.valueOf(screenName.uppercase())

            when (screen) {
                ScreenType.TROUBLE_SHOOT_EXTENDERS_WEAK, ScreenType.TROUBLE_SHOOT_EXTENDER_WEAK -> {
                    extendViewModel.collectDeviceChanges()
                }

                else -> {}
            }


            // Gets the original screen name, not the uppercased one, and runs only after the
            // equipment copy and onStart above.
            viewModel.restartDevice(screenName)

            // Screen state is read after restartDevice, so the analytics text it set is the one
            // used; an empty text skips both the log and the screen view.
            if (viewModel.screenState.googleAnalyticsTxt.isNotEmpty()) {
                Logger.instance.withTag("GALog")
                    .logDetail("ON_START, %s", viewModel.screenState.googleAnalyticsTxt)
                viewModel.logScreenView(viewModel.screenState.googleAnalyticsTxt)
            }
        }

        // Captured at composition for display, while the handlers below read viewModel.screenState
        // when clicked, so they use the links current at that moment.
        val screen = viewModel.screenState

        val current = LocalOnBackPressedDispatcherOwner.current
        // Null when no dispatcher owner is present, in which case onBack only logs.
        val backPressedDispatcher = current?.onBackPressedDispatcher

        val onCancel: () -> Unit = {
            CMAAnalytics.logAction("manual_restart_screen", "onclick-Cancel")
            onNavigate(viewModel.screenState.cancelButtonLink)
        }

        val onBack: () -> Unit = {
            CMAAnalytics.logAction("manual_restart_screen", "onclick-backAction")
            backPressedDispatcher?.onBackPressed()
        }

        // The suffix always follows a slash, so with the default empty suffix a link "x" navigates
        // to "x/".
        val onLetsGo: () -> Unit = {
            CMAAnalytics.logAction("manual_restart_screen", "onclick-Let's go")
            onNavigate(viewModel.screenState.primaryBtnLink + "/$pathSuffix")
        }

        val onYes: () -> Unit = {
            CMAAnalytics.logAction("manual_restart_screen", "onclick-Yes")
            onNavigate(viewModel.screenState.secondaryBtnLink + "/$pathSuffix")
        }
        // Cancel and back are always shown on this screen, whatever the state holds.
        TroubleShootScreen.Render(
            header = screen.header,
            contentText = screen.contentText,
            dynamicImage = screen.dynamicImage,
            isImageContentActive = screen.isImageContentActive,
            isAnimatedImage = screen.isAnimatedImage,
            animatedImageId = screen.animatedImageId,
            bulletTextList = screen.bulletTextList,
            primaryBtnText = screen.primaryBtnText,
            secondaryBtnText = screen.secondaryBtnText,
            showCancel = true,
            onCancel = onCancel,
            showBack = true,
            onBack = onBack,
            onPrimaryButtonClick = onLetsGo,
            onSecondaryButtonClick = onYes,
            spaceOffset = screen.spaceOffset,
        )
    }
}
