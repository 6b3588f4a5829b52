/*
 * Shows a troubleshooting bottom sheet for a problem with a device. On entry it raises the shared
 * HomeAnimateState flag so the sheet slides in, logs the screen once, and tells the view model
 * which troubleshoot screen is active so the header, content and action text can be read from its
 * state. The sheet lists numbered steps, and the view model's router checks decide step 2's
 * punctuation and Wi-Fi details and whether step 4 appears. Every button logs an action, then
 * navigates through navigateToScreen or the back dispatcher; the back and "lets do it" handlers
 * also clear the shared flag.
 */
package troubleshoot

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.LinkDataText
import app.ui.components.NumberAndLinkText
import app.ui.components.NumberAndStandardText
import app.navigation.NavRoute
import app.restart2.ContactScreenType
import app.restart2.ScreenRoute
import app.theme.AppDimens
import timber.log.Timber
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.foundation.layout.height

object TroubleshootProblemDeviceScreen {

    @Composable
    fun Render(
        source: String = "",
        navigateToScreen: (String) -> Unit = {},
        mainViewModel: TroubleshootViewModel = hiltViewModel(),
        screenType: String = "VIEW_NETWORK",
        letsDoItFlag: Boolean = false
    ) {
        // The constant key means this runs once each time the screen enters composition, not on
        // recomposition. Setting the flag to true is what makes the AnimatedVisibility below
        // visible.
        LaunchedEffect(0) {
            HomeAnimateState.isAnimateLetsHelp = true
        }

        // This also uses a constant key, so the log and the analytics screen event fire once per
        // entry into composition.
        LaunchedEffect(key1 = true) {
            Timber.tag("GALog").i("ON_START, SCREEN_TS_PROBLEM_WITH_DEVICE")
            CMAAnalytics.logScreen("ts_problem_with_device")
        }

        // The sheet's visibility follows the shared flag. The secondary and "lets do it" handlers
        // set it back to false after they navigate.
        val isBottomSheetVisible = HomeAnimateState.isAnimateLetsHelp
        // Both slides take 150 ms and use the content's full height as the offset ({ it }). The
        // sheet therefore enters from below its own height and leaves the same way.
        AnimatedVisibility(
            visible = isBottomSheetVisible,
            enter = slideInVertically(
                tween(durationMillis = 150, easing = FastOutSlowInEasing),
                { it }
            ),
            exit = slideOutVertically(
                tween(durationMillis = 150, easing = FastOutSlowInEasing),
                { it }
            )
        ) {
            // This is collected inside the animated content so the SSID and password in step 2
            // update when wlanDetail emits. A null value shows empty strings.
            val wlanDetailState = AppState.wlanDetail.collectAsState()
            val lifecycleOwner = LocalLifecycleOwner.current
            // The owner may be absent. In that case the back button skips onBackPressed and only
            // clears the flag.
            val context = LocalOnBackPressedDispatcherOwner.current
            val dispatcher = context?.onBackPressedDispatcher

            // The effect is keyed on the lifecycle owner. If the owner changes, the screen type is
            // set again, and onStop receives the same owner that the effect started with.
            DisposableEffect(key1 = lifecycleOwner) {
                mainViewModel.updateTroubleshootScreen(
                    TroubleshootViewModel.TroubleshootScreenType.PROBLEM_WITH_DEVICE
                )

                // This runs when the content leaves composition, which includes the end of the
                // exit slide after the flag turns false.
                onDispose {
                    CMAAnalytics.logEvent(
                        "ts_problem_with_device",
                        "onDispose"
                    )
                    mainViewModel.onStop(lifecycleOwner)
                }
            }
            // The DisposableEffect above runs only after the composition is applied. The first
            // composition therefore reads whatever troubleshootScreenState the view model held
            // before.
            val actionText = stringResource(mainViewModel.troubleshootScreenState.actionText1)
            val header = stringResource(mainViewModel.troubleshootScreenState.header)
            val contentText = stringResource(mainViewModel.troubleshootScreenState.contentText)
            // The primary button, the secondary CTA and the close button are always offered, and
            // the title is left empty. With the default arguments, the "lets do it" route ends in
            // "/VIEW_NETWORK/false", because screenType and letsDoItFlag are appended as path
            // segments.
            TroubleshootBottomSheet(
                shouldShowSecondaryCta = true,
                bottomSheetContent = {
                    Spacer(modifier = Modifier.height(AppDimens.stepGroupSpacing))
                    Column(
                        modifier = Modifier
                    ) {
                        NumberAndStandardText(
                            headline = stringResource(R.string.ts_mover_5_step_1),
                            bodyText = "1"
                        )
                        Spacer(modifier = Modifier.height(AppDimens.stepSpacing))
                        // For an unmanaged router, the headline ends with "." and the heading and
                        // bold text are empty strings. Otherwise it ends with ":" and is followed
                        // by ssid2g and password2g.
                        NumberAndStandardText(
                            headline = "${stringResource(R.string.ts_moved_5_step_2)}${
                                if (mainViewModel.isUnmanagedRouter()) {
                                    "."
                                } else {
                                    ":"
                                }
                            }",
                            headingOne = if (mainViewModel.isUnmanagedRouter()) "" else wlanDetailState.value?.ssid2g ?: "",
                            bodyTextTopSpacing = AppDimens.stepSpacing,
                            boldBodyText = if (mainViewModel.isUnmanagedRouter()) "" else wlanDetailState.value?.password2g ?: "",
                            bodyText = "2",
                        )
                        // stepSpacing separates lines within a group of steps, and
                        // stepGroupSpacing separates the groups.
                        Spacer(modifier = Modifier.height(AppDimens.stepGroupSpacing))
                        NumberAndStandardText(
                            headline = stringResource(R.string.ts_moved_5_step_3),
                            bodyText = "3"
                        )
                        Spacer(modifier = Modifier.height(AppDimens.stepSpacing))
                        // Step 4 appears only when isUnmanagedOrLegacyRouter is false. Unmanaged
                        // and legacy routers therefore see three steps.
                        if (!mainViewModel.isUnmanagedOrLegacyRouter()) {
                            // The link's annotation comes from the "tos_url" config item. If that
                            // item is empty, the built-in address is used instead.
                            NumberAndLinkText(
                                modifier = Modifier,
                                headline = "4",
                                linkDataText = listOf(
                                    LinkDataText(
                                        text = "${stringResource(R.string.ts_parental_controls_step_2)} ",
                                        isBold = true
                                    ),
                                    LinkDataText(
                                        text = stringResource(R.string.tos_url_ota),
                                        tag = stringResource(R.string.optimum_app),
                                        annotation = ConfigState.getConfigItemByKey("tos_url").ifEmpty {
                                            "https://www.provider.example/terms-of-service/support-app"
                                        }
                                    )
                                )
                            )
                        }
                    }
                },
                title = "",
                header = header,
                contentText = contentText,
                closeButtonClicked = {
                    CMAAnalytics.logAction(
                        "ts_problem_with_device",
                        "onClick-CloseAction"
                    )
                    navigateToScreen(ScreenRoute.exitRoute())
                },
                shouldShowPrimaryButton = true,
                primaryButtonClicked = {
                    CMAAnalytics.logAction(
                        "ts_problem_with_device",
                        "onClick-CancelAction"
                    )
                    val contactScreenType =
                        if (screenType == "PROFILES" || screenType == "VIEW_NETWORK") {
                            // When screenType is "PROFILES" or "VIEW_NETWORK" (the default), the
                            // cancel screen opens in its device-detail form.
                            ContactScreenType.DEVICE_DETAIL_SCREEN
                        } else {
                            // Any other screenType string, including an empty one, falls through
                            // to the Wi-Fi home form.
                            ContactScreenType.WIFI_HOME_SCREEN
                        }
                    navigateToScreen(NavRoute.ToTroubleshootCancelScreen.route + "/" + contactScreenType)
                },
                isPrimaryButtonEnable = true,
                secondaryButtonClicked = {
                    CMAAnalytics.logAction(
                        "ts_problem_with_device",
                        "onClick-BackAction"
                    )
                    dispatcher?.onBackPressed()
                    HomeAnimateState.isAnimateLetsHelp = false
                },
                info1Text = actionText,
                info1ClickListener = {
                    CMAAnalytics.logAction(
                        "ts_problem_with_device",
                        "onClick-lets do it"
                    )
                    navigateToScreen(NavRoute.ToTroubleshootLetsDoItScreen.route + "/" + screenType + "/" + letsDoItFlag)
                    HomeAnimateState.isAnimateLetsHelp = false
                })
        }
    }
}
