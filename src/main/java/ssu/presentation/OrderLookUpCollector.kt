/*
 * Turns order lookup results into navigation and picks one of two handlers by whether an email
 * state was supplied. Both handlers read the latest response from the view model's
 * orderLookUpResponseFlow. They check the Optimum id first, then activation, then delivery. The
 * email path also waits, checks the order type, and acts on error types for Empty results. When
 * screen data must be carried forward, it is written to the current back stack entry's saved state
 * before navigating, under the key the zip-code screen also uses.
 */
package ssu.presentation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.navigation.NavRoute
import app.ssu.ui.ScreenType
import app.ui.ApiResult
import com.google.gson.Gson
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.feature_ssu.data.local.model.TechDiffScreenData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.logging.Logger

/**
 * Turns lookup events into navigation. For the email lookup (an email state is given) only
 * Cancelled and Empty act; every other result is ignored. For the zip-code and QR lookups (no
 * email state) a Cancelled result chooses the next screen from the latest lookup response; any
 * other result only retries the refresh.
 */
class OrderLookUpCollector(
    private val viewModel: OrderLookUpViewModel,
    private val onNavigate: (String) -> Unit,
    private val exitAppOnBack: Boolean = false,
    private val emailState: MutableState<String>? = null,
    private val navController: NavHostController? = null,
) : FlowCollector<ApiResult> {

    /**
     * The presence of emailState is the only switch, so a collector built without it, as the
     * zip-code screen builds it, never reaches the Empty handling.
     */
    override suspend fun emit(value: ApiResult) =
        if (emailState != null) handleLookupState(value) else handleRefreshState(value)

    /**
     * A missing response reads as all three flags false, so it falls to the !isDelivered branch
     * and opens the too-early screen. When hasOptimumId and isActivated are both true, login wins
     * because it is checked first.
     */
    private fun handleRefreshState(value: ApiResult) {
        if (value is ApiResult.Cancelled) {
            val isActivated =
                viewModel.orderLookUpResponseFlow.value?.isActivated
                    ?: false
            val hasOptimumId =
                viewModel.orderLookUpResponseFlow.value?.account?.hasOptimumId
                    ?: false
            val isDelivered =
                viewModel.orderLookUpResponseFlow.value?.internetService?.isDelivered
                    ?: false
            if (hasOptimumId) {
                onNavigate(NavRoute.ManualLookUpUsingEmailScreenToLoginScreen.route)
            } else if (isActivated) {
                onNavigate(NavRoute.ManualLookUpUsingEmailScreenToCreateServiceIdScreen.route)
            } else if (!isDelivered) {
                onNavigate(NavRoute.OrderNotFoundUsingZipCodeToYouAreTooEarlyScreen.route)
            } else {
                onNavigate(NavRoute.SelfSetupScreen.route + "/" + ScreenType.SELF_SETUP_START_SCREEN)
            }
        } else {
            // Every result other than Cancelled, including Empty and errors, only triggers another
            // refresh attempt.
            viewModel.onRetryRefresh()
        }
    }

    /**
     * When navController is null, which is the default, nothing is saved, yet callers still
     * navigate afterwards. The Gson round trip rewrites every slash in the serialized fields to
     * @$@ before kotlinx Json produces the stored string.
     */
    private fun saveTechDiffData(screenData: TechDiffScreenData) {
        // Save screen data in the current back stack entry
        navController?.currentBackStackEntry?.savedStateHandle?.apply {
            val gson = Gson()
            val json = gson.toJson(screenData)
            val replaced = json.replace("/", "@\$@")
            val newScreenData = gson.fromJson(replaced, TechDiffScreenData::class.java)
            val stringData = Json.encodeToString(newScreenData)
            this["technical_difficulties_ssu_screen_data"] = stringData
        }
    }
    private suspend fun handleLookupState(state: ApiResult) {
        when (state) {
            is ApiResult.Cancelled -> {
                // Waits 400 ms before reading the response, so the flags below come from whatever
                // value the flow holds after the pause.
                delay(400)
                val isActivated = viewModel.orderLookUpResponseFlow.value?.isActivated ?: false
                val hasOptimumId = viewModel.orderLookUpResponseFlow.value?.account?.hasOptimumId ?: false
                val isDelivered = viewModel.orderLookUpResponseFlow.value?.internetService?.isDelivered ?: false


                Logger.log("hasOptimumId = $hasOptimumId isActivated = $isActivated")

                if (hasOptimumId) {
                    onNavigate(NavRoute.ManualLookUpUsingEmailScreenToLoginScreen.route)
                    return
                }

                if (isActivated) {
                    onNavigate(NavRoute.ManualLookUpUsingEmailScreenToCreateServiceIdScreen.route)
                    return
                }
                // Reached only when neither flag is set. A non-new order type skips the delivery
                // check and goes straight to the read-more route.
                if (viewModel.isNewOrderType()) {
                    if (!isDelivered) {
                        onNavigate(NavRoute.ManualLookUpUsingEmailScreenToYouAreTooEarlyScreen.route)
                    } else {
                        onNavigate(NavRoute.SelfSetupScreen.route + "/" + ScreenType.SELF_SETUP_START_SCREEN)
                    }
                } else {
                    onNavigate(NavRoute.ReadMoreScreen.route + "/1005")
                }
            }

            is ApiResult.Empty -> {
                when (viewModel.errorTypeFlow.value) {
                    ErrorHandler.ErrorType.MULTIPLE_ORDERS_FOUND -> {
                        // exitAppOnBack is forwarded as the first TechDiffScreenData value,
                        // whereas the generic error branch below always passes false.
                        val isNavigationSourceActivation = exitAppOnBack
                        val screenData = TechDiffScreenData(isNavigationSourceActivation, emailAddress = emailState?.value)
                        saveTechDiffData(screenData)

                        onNavigate(
                            NavRoute.OrderNotFoundUsingEmailIdToManualLookupUsingZipCodeScreen.route
                        )
                    }

                    // ORDER_NOT_FOUND keeps the user on the current screen. A null or any other
                    // error type falls to the else branch and opens the technical difficulties
                    // screen.
                    ErrorHandler.ErrorType.ORDER_NOT_FOUND -> {
                        // Nothing to do
                    }

                    else -> {
                        // Navigate to tech difficulty screen
                        val screenData = TechDiffScreenData(false, emailAddress = emailState?.value)
                        saveTechDiffData(screenData)
                        onNavigate(NavRoute.OrderLookupTechnicalDifficulties.route)

                    }

                }
            }

            else -> Unit
        }
    }
}
