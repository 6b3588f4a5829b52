/*
 * Turns order lookup results into splash navigation decisions. A Cancelled result snapshots order
 * response flags and the splash view model's visibility states, computes a provision problem and
 * hands all of it to handleProblem, which either passes a route string to the callback or calls a
 * SplashViewModel handler. An Empty result is treated as a lookup failure and routed by error
 * type, and other results are ignored. The NavHostController is used only to write saved state,
 * not to navigate.
 */
package app.splash

import android.net.Uri
import androidx.navigation.NavHostController
import app.navigation.NavRoute
import app.ssu.ui.HomeEvent
import app.ui.ApiResult
import com.google.gson.Gson
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.feature_ssu.data.local.model.TechDiffScreenData
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import app.logging.Logger
import ssu.presentation.OrderLookUpViewModel
import ssu.presentation.ProvisionProblem
import ssu.presentation.SelfSetupInstructionsViewModel

class ScreenStateCollector(
    private val orderLookUp: OrderLookUpViewModel,
    private val viewModel: SplashViewModel,
    private val callback: (String) -> Unit,
    private val selfSetup: SelfSetupInstructionsViewModel,
    private val navController: NavHostController,
    private val lockState: MutableState<Boolean>,
    private val routeNameState: State<String>,
) : FlowCollector<ApiResult> {

    override suspend fun emit(state: ApiResult) = handleState(state)

    private suspend fun handleState(
        state: ApiResult
    ) = when (state) {

        is ApiResult.Cancelled -> {

            // A null response or any null link counts as false, so all three flags are false when
            // the flow holds null.
            val orderLookUpResponse =
                orderLookUp.orderLookUpResponseFlow.value

            val isActivated =
                orderLookUpResponse?.isActivated ?: false

            val hasOptimumId =
                orderLookUpResponse?.account?.hasOptimumId ?: false

            val isTechnologyDelivered =
                orderLookUpResponse?.internetService?.isDelivered ?: false

            val isFlashCodeFlow =
                viewModel.selfSetupVisible.value

            val isActivationCodeFlow =
                viewModel.activationVisible.value

            val isNeedSsidPassword =
                viewModel.ssidVisible.value

            // The other-screen case needs both the flag and a non-empty routeText, since that text
            // is later sent as the route.
            val isOtherScreen =
                viewModel.otherScreenVisible.value &&
                        viewModel.routeText.value.isNotEmpty()

            val provisionProblem =
                orderLookUp.computeSelfSetupResult()

            handleProblem(
                problem = provisionProblem,
                isActivated = isActivated,
                hasOptimumId = hasOptimumId,
                isTechnologyDelivered = isTechnologyDelivered,
                isFlashCodeFlow = isFlashCodeFlow,
                isActivationCodeFlow = isActivationCodeFlow,
                isNeedSsidPassword = isNeedSsidPassword,
                isOtherScreen = isOtherScreen,
            )
        }

        is ApiResult.Empty -> {

            // Calls setHandled with false on every Empty result, before the error type is read.
            InitiateSplashScreen.setHandled(lockState, false)

            val errorType =
                orderLookUp.errorTypeFlow.value

            Logger.tree.log(
                "Current errorType: $errorType"
            )

            // A null errorType matches neither named constant and takes the else branch, like any
            // unlisted error type.
            when (errorType) {

                ErrorHandler.ErrorType.MULTIPLE_ORDERS_FOUND -> {
                    Logger.tree.log(
                        "MULTIPLE_ORDERS_FOUND"
                    )
                }

                ErrorHandler.ErrorType.ORDER_NOT_FOUND -> {
                    Logger.tree.log(
                        "ORDER_NOT_FOUND"
                    )

                    // Appends two fixed path arguments, true then false, to the manual lookup
                    // route.
                    callback(
                        "${NavRoute.ManualLookUpUsingQrCodeScreenManualLookUpUsingEmailScreen.route}/true/false"
                    )
                }

                else -> {

                    // The data is stored only when a current back stack entry exists; the Gson
                    // round trip rebuilds the object from the altered JSON, and
                    // kotlinx.serialization encodes that result as the stored string.
                    Logger.tree.log(
                        "ORDER_LOOKUP_ERROR"
                    )

                    // currentRoute is taken from routeNameState, so the error screen knows which
                    // route it came from.
                    // Coming from the splash, not from a deep link; the error screen is told so.
                    val data = TechDiffScreenData(
                        comingFromDeepLink = false,
                    )

                    // Slashes in the Gson JSON are swapped for a marker before the data is stored
                    navController.currentBackStackEntry
                        ?.savedStateHandle
                        ?.set(
                            "technical_difficulties_ssu_screen_data",
                            Json.encodeToString(
                                TechDiffScreenData.serializer(),
                                Gson().fromJson(
                                    Gson().toJson(data).replace("/", "@\$@"),
                                    TechDiffScreenData::class.java,
                                ),
                            )
                        )

                    // Sent after the store, so the data sits on the entry that was current before
                    // this route is handed to the callback.
                    callback(
                        NavRoute.OrderLookupTechnicalDifficulties.route
                    )
                }
            }
        }

        else -> Unit
    }

    /**
     * Picks one action: any problem other than STAY_ON_SCREEN navigates away, while STAY_ON_SCREEN
     * runs an ordered check where the first true flag wins; hasOptimumId and isActivated both true
     * calls only handleOptimumIdUser.
     */
    private suspend fun handleProblem(
        problem: ProvisionProblem,
        isActivated: Boolean,
        hasOptimumId: Boolean,
        isTechnologyDelivered: Boolean,
        isFlashCodeFlow: Boolean,
        isActivationCodeFlow: Boolean,
        isNeedSsidPassword: Boolean,
        isOtherScreen: Boolean,
    ) {

        Logger.tree.log(
            "hasOptimumId = $hasOptimumId isActivated = $isActivated"
        )

        if (problem != ProvisionProblem.STAY_ON_SCREEN) {

            // A visible SSID or other screen takes precedence over the route derived from the
            // problem.
            if (isNeedSsidPassword || isOtherScreen) {
                // For example, routeText "ssid/a/b" with the SSID flag set becomes "ssid/a%2Fb",
                // while the other-screen case sends routeText unchanged.
                val route = viewModel.routeText.value
                // The stored SSID route carries its HomeWifi JSON unencoded; encode it as one segment.
                return callback(
                    if (isNeedSsidPassword) route.substringBefore("/") + "/" + Uri.encode(route.substringAfter("/")) else route
                )
            }

            // When getNavigationRoute returns null, the callback is not called and nothing else
            // happens for this problem.
            orderLookUp
                .getNavigationRoute(result = problem)
                ?.let(callback)

        } else {

            when {

                hasOptimumId ->
                    viewModel.handleOptimumIdUser()

                isFlashCodeFlow ->
                    viewModel.handleFlashCodeFlow()

                isActivationCodeFlow -> {

                    val route =
                        NavRoute.ToActivationScreen.route

                    val clientState =
                        selfSetup.getSelfSetupStateFlow().value

                    // The screen segment falls back to HomeEvent.CHECK_SYSTEM_UPDATE_SCREEN when
                    // the self-setup state route is empty.
                    callback(
                        "$route/${
                            clientState.route.ifEmpty {
                                HomeEvent.CHECK_SYSTEM_UPDATE_SCREEN
                            }
                        }"
                    )

                    // Runs after the callback, so the entry matching the pattern route is looked
                    // up once navigation was requested; getBackStackEntry throws
                    // IllegalArgumentException when no such entry is on the back stack.
                    navController
                        .getBackStackEntry(
                            "$route/{screenName}"
                        )
                        .savedStateHandle.set(
                            "pre_provisioning_status",
                            selfSetup.getSelfSetupStateFlow().value.activationFlowApiState
                                .toString(),
                        )
                }

                isActivated ->
                    viewModel.handleActivatedOrder()

                // Reached only when every earlier flag is false; undelivered technology goes to
                // handleUndeliveredOrder, delivered to handleDeliveredOrder.
                isTechnologyDelivered.not() ->
                    viewModel.handleUndeliveredOrder()

                else ->
                    viewModel.handleDeliveredOrder()
            }
        }
    }
}
