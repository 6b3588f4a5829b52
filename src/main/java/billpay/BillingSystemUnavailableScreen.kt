/*
 * Shows a full-screen error saying the payment system is down, with a chat button and a close
 * button. Render fills in defaults and hands everything to BillingSystemUnavailableScreenUI, which
 * logs the screen view once, then puts the message block at the top and the close button at the
 * bottom. A remembered boolean shared by the back handler and the close button lets them navigate
 * away only once; after it turns false, both do nothing. The chat button opens chat and clears the
 * shared AppState chat-window flag through onHideChatWindow.
 */
package billpay

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

object BillingSystemUnavailableScreen {

    @Composable
    fun Render(
        onNavigateTo: (route: String) -> Unit = {},
        navController: NavHostController? = null,
        viewModel: BillingSystemUnavailableViewModel = viewModel()
    ) {
        // Passes the arguments straight through; without a navController the close button always
        // takes the view-last-bill route.
        BillingSystemUnavailableScreenUI(onNavigateTo, navController, viewModel)
    }

    @Composable
    fun BillingSystemUnavailableScreenUI(
        onNavigateTo: (route: String) -> Unit,
        navController: NavHostController?,
        viewModel: BillingSystemUnavailableViewModel
    ) {
        // Starts true and becomes false after the first back or close navigation; remember keeps
        // it across recompositions, but it resets when the screen re-enters composition.
        val showBILLINGSYSUnavailableScreen = remember { mutableStateOf(true) }
        // The constant key runs the effect once per entry into composition, so recomposition does
        // not log the screen again.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("error_payment_system_not_available")
        }
        // Once the flag is false the handler is disabled, so later back presses fall through to
        // the default back handling.
        BackHandler(enabled = showBILLINGSYSUnavailableScreen.value) {
            // Navigation runs in a coroutine on the main dispatcher in the view model's scope, and
            // the flag flips only after the navigate call returns.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                onNavigateTo(NavRoute.BillingSystemUnavailableScreenToHomeScreen.route)
                showBILLINGSYSUnavailableScreen.value = false
            }
        }

        BaseContainer {
            // SpaceBetween pushes the message column to the top and the close button column to the
            // bottom of the full-height screen.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.onTertiary),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column {
                    Text(
                        text = stringResource(id = R.string.payment_system_down),
                        modifier = Modifier.padding(
                            start = AppDimens.spacing,
                            top = 150.dp
                        ),
                        color = ColorPalette.error,
                        fontSize = 28.sp,
                        style = Typography.textStyle2,
                    )
                    Text(
                        text = stringResource(id = R.string.payment_system_unavailable_text),
                        modifier = Modifier.padding(
                            start = AppDimens.spacing,
                            top = AppDimens.spacing,
                            end = AppDimens.spacing
                        ),
                        color = ColorPalette.error,
                        style = Typography.textStyle37
                    )
                    Row(
                        modifier = Modifier.padding(
                            start = AppDimens.spacing,
                            top = AppDimens.spacing,
                            end = AppDimens.spacing
                        )
                    ) {
                        // Unlike close and back, this action neither checks nor clears the
                        // once-only flag, so each tap logs and navigates again.
                        ChatButton(
                            buttonType = ChatButtonType.STANDARD,
                            chatIntent = "OPTAPP_PAYMENTSYSDOWN",
                            chatAction = {
                                CMAAnalytics.logAction(
                                    "error_payment_system_not_available",
                                    "onclick-chat with us"
                                )

                                onNavigateTo(NavRoute.ChatLandingScreenToMyBillHomeScreen.route)

                                CMAAnalytics.logClick(
                                    "link_text",
                                    "chat_error_payment_system_not_available"
                                )

                                navController?.let { onHideChatWindow(it) }
                                Timber.tag("textAction").i("on click action")
                            }
                        )
                    }
                }
                Column(
                    modifier = Modifier.padding(
                        start = AppDimens.spacing,
                        end = AppDimens.spacing
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Reads a Boolean from the current back stack entry's saved state. Only an
                    // explicit true goes home; false, a missing key, a missing entry or a missing
                    // navController all lead to the view-last-bill route.
                    CloseButton(
                        onClick = {
                            CMAAnalytics.logAction(
                                "error_payment_system_not_available",
                                "onclick-closebutton"
                            )
                            val billspayerHomeScreenInvokesBillPaymentScreen =
                                navController?.currentBackStackEntry?.savedStateHandle?.get<Boolean>(
                                    "is from my bill home screen"
                                )

                            // Only navigate once per screen visit
                            if (showBILLINGSYSUnavailableScreen.value) {
                                if (billspayerHomeScreenInvokesBillPaymentScreen == true) {
                                    onNavigateTo(NavRoute.BillingSystemUnavailableScreenToHomeScreen.route)
                                } else {
                                    onNavigateTo(NavRoute.BillingSystemUnavailableScreenToViewLastBillMyBill.route)
                                }
                                // Clearing the flag here also disables the back handler, so
                                // neither path navigates again.
                                showBILLINGSYSUnavailableScreen.value = false
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Sets the shared AppState flag that marks the chat window as open to false.
     */
    fun onHideChatWindow(navController: NavHostController) {
        AppState.isChatWindowOpen = false
    }
}
