/*
 * Shows the screen telling a user that their email matches several orders, with buttons for a
 * guided lookup, another lookup route and a return to login. Loading state comes from the shared
 * lookup view model and online state from the network view model. The screen is logged once, and
 * lookup refreshes follow the lifecycle: resume starts one for the email in the screen data, pause
 * reports backgrounding, and leaving composition asks for a retry. Lookup events go to an
 * OrderLookUpCollector that turns them into navigation. The buttons navigate directly, and the
 * primary one first stores the screen data on the back stack entry.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import androidx.navigation.NavHostController
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.ui.components.Loader
import app.ui.template.OptimumTemplateThree
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_ssu.data.local.model.TechDiffScreenData
import com.zentano.cma.feature_ssu.data.remote.request.OrderLookUpRequest
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.logging.Logger
import kotlin.system.exitProcess

@Composable
fun ManualOrderLookupUsingZipCode(
    onNavigateTo: (String) -> Unit,
    data: TechDiffScreenData?,
    navController: NavHostController,
    sharedViewModel: OrderLookUpViewModel,
    networkViewModel: NetworkViewModel,
) {
    // isRefreshing decides between the Loader and the page content below; the network state is
    // passed as isOnline to NetworkOfflineScreen, which wraps both.
    val isLoading = sharedViewModel.isRefreshing.collectAsState()
    val isSubmitting = networkViewModel.networkState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current

    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen(
            "ssu_orderlookup_email_associated_with_multiple_orders"
        )
    }
    // Keyed on the lifecycle owner, so a new owner disposes the old observer and registers a fresh
    // one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Each resume requests a lookup for the email in the screen data; when data is
                    // null the request is built with a null email.
                    sharedViewModel.onAppForegrounded(
                        OrderLookUpRequest(data?.emailAddress)
                    )
                }
                Lifecycle.Event.ON_PAUSE -> {
                    sharedViewModel.onAppBackgrounded()
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // A raw DisposableEffectResult stands in for onDispose here; on disposal a retry refresh
        // is requested first, then the observer is detached so no later pause or resume reaches
        // the view model.
        object : DisposableEffectResult {
            override fun dispose() {
                sharedViewModel.onRetryRefresh()
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
    // Collects for as long as this composable stays in composition. The collector gets no email
    // state, so every event takes its refresh path: Cancelled picks a screen from the latest
    // response, and anything else retries the refresh.
    LaunchedEffect(true) {
        sharedViewModel.orderLookUpEvents.collect(
            collector = OrderLookUpCollector(sharedViewModel, onNavigateTo)
        )
    }
    BackHandler {
        Logger.log("BackHandler BACK PRESSED")
        // When the screen was opened from a deep link, back ends the whole process with status 0
        // instead of popping the back stack.
        if (data?.comingFromDeepLink == true) {
            exitProcess(0)
        } else {
            navController.popBackStack()
        }
    }
    NetworkOfflineScreen(isOnline = isSubmitting.value) {
        Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize()) {
            // Only a loading value of exactly true shows the Loader; any other value shows the
            // page.
            if (isLoading.value == true) {
                Loader()
            } else {
                OptimumTemplateThree(
                    onNavigate = onNavigateTo,
                    showMiddleImage = true,
                    middleImageRes = R.drawable.support_on_cell_phone,
                    secondaryText = stringResource(R.string.manual_lookup_contact_support),
                    altText = AnnotatedString(stringResource(id = R.string.not_you_click_here_manual_lookup)),
                    onBodyTextClick = {
                        onNavigateTo(NavRoute.ManualLookUpUsingEmailScreenToNewLoginScreen.route)
                    },
                    secondaryBtnText = stringResource(id = R.string.manual_lookup_cant_find_serial),
                    primaryText = stringResource(id = R.string.manual_lookup_this_account_is_associated_with_multiple_orders),
                    onSecondaryClick = {
                        onNavigateTo(NavRoute.OrderNotFoundUsingZipCodeToManualLookupUsingQrCodeScreen.route)
                    },
                    primaryBtnText = stringResource(R.string.lets_start_lookup_button),
                    onPrimaryClick = {
                        data?.let {
                            // Store a copy of the data with '/' replaced, serialized as JSON
                            navController.currentBackStackEntry?.savedStateHandle?.set(
                                "technical_difficulties_ssu_screen_data",
                                Json.encodeToString<TechDiffScreenData>(
                                    Gson().fromJson(
                                        Gson().toJson(data).replace("/", "@\$@"),
                                        TechDiffScreenData::class.java
                                    )
                                )
                            )
                            // The stored string uses the same saved-state key that
                            // OrderLookUpCollector writes. With null data, the same route is
                            // opened and nothing is saved.
                            onNavigateTo(NavRoute.AcceptOrderToOrderNotFoundUsingZipCodeScreen.route)
                        }
                            ?: onNavigateTo(NavRoute.AcceptOrderToOrderNotFoundUsingZipCodeScreen.route)
                    }
                )
            }
        }
    }
}
