/*
 * Shows the screen for when the phone is not on the home Wi-Fi network, as part of the extender
 * proactive placement flow. On entry it ties the view model to the current lifecycle and asks it
 * to refresh its state for this screen type. That state then supplies the image, header, button
 * labels and the network name and password shown in a bordered card. Every user action first logs
 * an analytics event under the same screen name used for the screen log, chosen by whether the
 * device is 6E. It then may update AppState flags and navigates through the supplied callback.
 */
package xtend

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics

object PhoneNotConnectedScreen {

    /**
     * Both parameters have defaults, so the screen can be composed with no arguments, and
     * navigation is then a no-op; viewModel() returns the view model scoped to the current owner.
     */
    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        viewModel: ExtendViewModel = viewModel()
    ) {
        // This is null when no dispatcher owner is provided, and the back click then only logs the
        // event without navigating back.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        val lifecycle = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so onStart and the refresh run when the screen enters
        // composition and again if the owner changes. onDispose always pairs the matching onStop
        // with the owner that was started.
        DisposableEffect(lifecycle) {
            viewModel.onStart(lifecycle)
            // The refresh must run before screenState is read for header, action texts and image,
            // since it selects the content for this screen type.
            viewModel.refreshXtendScreen(
                ExtendViewModel.XtendScreenType.PHONE_NOT_CONNECTED_TO_HOME_WIFI_NETWORK
            )
            onDispose {
                viewModel.onStop(lifecycle)
            }
        }

        // The constant key means the screen view is logged once each time the screen enters
        // composition, not on every recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(
                if (viewModel.is6EDevice) "extender6e_proactive_placement_connect_to_home_network"
                else "extender6_proactive_placement_connect_to_home_network"
            )
        }

        val screenState = viewModel.screenState


        // The second action appears only when both values are present; for example, name "Home"
        // with an empty password hides it.
        val showViewNetwork =
            (screenState.networkName.isNotEmpty() && screenState.networkPassword.isNotEmpty())


        // The action handlers differ in the flags they set before navigating. Action 1 sets
        // extendInstallWithoutUsingHomeNetwork to true and goes to the halfway screen. Action 2
        // sets it to false, marks the proactive flow as started from this screen, and goes to
        // proactive placement. Both routes get a "/chatintent" suffix. The flags are written
        // before onNavigate so they already hold when the next route runs.
        XtendTemplate(
            showAction2 = showViewNetwork,
            onCancelClick = {
                CMAAnalytics.logAction(
                    if (viewModel.is6EDevice) "extender6e_proactive_placement_connect_to_home_network"
                    else "extender6_proactive_placement_connect_to_home_network",
                    "onclick-Cancel"
                )
                onNavigate(
                    NavRoute.PhoneNotConnectedToHomeWifiNetworkScreenToCancelXtendScreen.route
                )
            },
            onBackClick = {
                CMAAnalytics.logAction(
                    if (viewModel.is6EDevice) "extender6e_proactive_placement_connect_to_home_network"
                    else "extender6_proactive_placement_connect_to_home_network",
                    "onclick-Back"
                )
                backDispatcher?.onBackPressed()
            },
            onAction2Click = {
                CMAAnalytics.logAction(
                    if (viewModel.is6EDevice) "extender6e_proactive_placement_connect_to_home_network"
                    else "extender6_proactive_placement_connect_to_home_network",
                    "onclick-Let's do it"
                )
                AppState.extendInstallWithoutUsingHomeNetwork = false
                AppState.isExtendProactiveFlowFromPhoneNotConnectedScreen = true
                onNavigate(
                    NavRoute.PhoneNotConnectedToHomeWiFiNetworkToXtendProactivePlacement.route + "/chatintent"
                )
            },

            content = {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(1.dp, ColorPalette.onSurfaceDisabled),
                            RoundedCornerShape(20.dp)
                        )
                        .padding(horizontal = 20.dp, vertical = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The field labels are literal strings, while the header and button labels
                    // come from string resources held in screenState.
                    Text(
                        "Network name",
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            color = ColorPalette.error,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = ThemeDefaults.buttonStyles,
                            lineHeight = 24.sp,
                        )
                    )
                    // A medium gap separates each label from its value, and a large gap separates
                    // the name group from the password group.
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    // The value is read from viewModel.screenState directly and shown unchanged;
                    // an empty name renders as an empty line.
                    Text(
                        text = viewModel.screenState.networkName,
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            color = ColorPalette.error,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = ThemeDefaults.buttonStyles,
                            lineHeight = 26.sp,
                        )
                    )
                    Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
                    Text(
                        "Password",
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            color = ColorPalette.error,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = ThemeDefaults.buttonStyles,
                            lineHeight = 24.sp,
                        )
                    )
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    // The password is shown as plain text in the same style as the network name.
                    Text(
                        text = viewModel.screenState.networkPassword,
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            color = ColorPalette.error,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = ThemeDefaults.buttonStyles,
                            lineHeight = 26.sp,
                        )
                    )
                }
            },
            topImage = screenState.dynamicImage,
            header = stringResource(screenState.header),
            actionText1 = stringResource(screenState.actionText1),
            onAction1Click = {
                CMAAnalytics.logAction(
                    if (viewModel.is6EDevice) "extender6e_proactive_placement_connect_to_home_network"
                    else "extender6_proactive_placement_connect_to_home_network",
                    "onclick-I pressed it for 2 seconds"
                )
                AppState.extendInstallWithoutUsingHomeNetwork = true
                onNavigate(
                    NavRoute.XtendHalfwayScreenToYourSmartWifiBest.route + "/chatintent"
                )
            },
            actionText2 = stringResource(screenState.actionText2),
        )
    }
}
