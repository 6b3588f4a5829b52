/*
 * Shows an "order not found" message while a background order lookup keeps running, and moves on
 * to the next screen once that lookup reports back. OrderNotFoundContent ties itself to the host
 * lifecycle. On resume it sends a request built from the passed email to onAppForegrounded, and on
 * pause it calls onAppBackgrounded. When it leaves composition it calls onRetryRefresh and
 * unregisters the observer. A collector on orderLookUpEvents picks a route from the latest lookup
 * response when a Cancelled result arrives, and calls onRetryRefresh for any other result. The
 * visible content switches between a loader and the message layout based on isRefreshing, all
 * inside NetworkOfflineScreen.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.navigation.NavRoute
import app.ssu.ui.ScreenType
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.ApiResult
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.Loader
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_ssu.data.local.model.TechDiffScreenData
import com.zentano.cma.feature_ssu.data.remote.request.OrderLookUpRequest
import app.logging.Logger
import kotlin.system.exitProcess

/**
 * data may be null, in which case the lookup request carries a null email and the back handler
 * pops the stack instead of exiting.
 */
@Composable
fun OrderNotFoundContent(
    onNavigateTo: (String) -> Unit,
    data: TechDiffScreenData?,
    navController: NavController,
    sharedViewModel: OrderLookUpViewModel,
    networkViewModel: NetworkViewModel
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // isLoading alone decides whether the loader or the message layout is drawn.
    val isLoading by sharedViewModel.isRefreshing.collectAsState()
    val isNetworkBusy by networkViewModel.networkState.collectAsStateWithLifecycle()

    // Keyed on Unit, so the screen view is logged once each time this enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_orderlookup_email_associated_with_multiple_orders_help")
    }

    //Handle screen lifecycle events
    DisposableEffect(lifecycleOwner) {
        // Built inside the effect so it captures the current data and view model, and keyed on
        // lifecycleOwner so a different owner gets a fresh registration.
        val lifecycleEventObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // The request is rebuilt on every resume from data's email.
                    val request = OrderLookUpRequest(emailAddress = data?.emailAddress)
                    sharedViewModel.onAppForegrounded(request)
                }

                Lifecycle.Event.ON_PAUSE -> {
                    sharedViewModel.onAppBackgrounded()
                }

                else -> {}
            }
        }

        // Add the observer to the lifecycle
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)

        // When the effect leaves the Composition, remove the observer
        onDispose {
            // onRetryRefresh runs on every disposal before the observer is removed, including when
            // lifecycleOwner changes and the effect restarts.
            sharedViewModel.onRetryRefresh()
            lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        }
    }

    //Handle the next navigation steps
    LaunchedEffect(true) {
        // collect suspends for as long as this composition lives, so every event is handled here
        // until the screen leaves.
        sharedViewModel.orderLookUpEvents.collect { it ->
            if (it is ApiResult.Cancelled) {
                // These flags are read from the response flow's value at the moment the event
                // arrives, and a missing response or missing nested object counts as false.
                val isActivated = sharedViewModel.orderLookUpResponseFlow.value?.isActivated ?: false
                val hasOptimumId = sharedViewModel.orderLookUpResponseFlow.value?.account?.hasOptimumId ?: false
                val isDelivered = sharedViewModel.orderLookUpResponseFlow.value?.internetService?.isDelivered ?: false
                // Order of the branches decides ties: hasOptimumId beats isActivated, which beats
                // not being delivered. For example, hasOptimumId false, isActivated false,
                // isDelivered false goes to the too-early screen, while the same values with
                // isDelivered true go to the self setup start screen.
                when {
                    hasOptimumId -> onNavigateTo(NavRoute.ManualLookUpUsingEmailScreenToLoginScreen.route)
                    isActivated -> onNavigateTo(NavRoute.ManualLookUpUsingEmailScreenToCreateServiceIdScreen.route)
                    !isDelivered -> onNavigateTo(NavRoute.OrderNotFoundUsingZipCodeToYouAreTooEarlyScreen.route)
                    else -> onNavigateTo(NavRoute.SelfSetupScreen.route + "/" + ScreenType.SELF_SETUP_START_SCREEN)
                }

            } else {
                // Any event other than Cancelled asks the view model to refresh again.
                sharedViewModel.onRetryRefresh()
            }
        }
    }


    BackHandler {
        Logger.log("BackHandler BACK PRESSED")
        // Only an explicit true exits; null data or false pops the back stack.
        if (data?.comingFromDeepLink == true) {
            // exitProcess(0) ends the whole app process, not just this screen.
            exitProcess(0)
        } else {
            navController.popBackStack()
        }
    }


    // The collected networkState value is passed straight through as isOnline.
    NetworkOfflineScreen(isOnline = isNetworkBusy) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (isLoading) {
                Loader()
            } else {
                BaseContainer(modifier = Modifier.background(ColorPalette.onTertiary)) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // weight(1f) makes this column take all remaining height, which keeps
                        // CloseButton pinned below it at the bottom.
                        Column(
                            modifier = Modifier
                                .padding(horizontal = AppDimens.screenHorizontalPadding)
                                .weight(1f),
                            verticalArrangement = Arrangement.Top
                        ) {
                            Spacer(modifier = Modifier.height(AppDimens.headerTopSpacing))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.optimum_logo_svg),
                                    contentDescription = "OPTIMUM_LOGO"
                                )

                                // The weighted spacer pushes the text to the far end of the row,
                                // opposite the logo.
                                Spacer(modifier = Modifier.weight(1f))

                                Text(
                                    text = stringResource(id = R.string.save_time_order_now),
                                    modifier = Modifier.composed {
                                        // composed gives this modifier its own remembered click
                                        // time and interaction source, and indication null means
                                        // no ripple is shown on tap.
                                        var lastClickTime by remember { mutableLongStateOf(0L) }
                                        val interactionSource = remember { MutableInteractionSource() }
                                        clickable(
                                            interactionSource = interactionSource,
                                            indication = null,
                                            enabled = true
                                        ) {
                                            // Ignore repeated clicks within one second
                                            val currentTimeMillis = System.currentTimeMillis()
                                            // For example, with lastClickTime 4500 a click at 5000
                                            // differs by 500 and is ignored, while one at 6100
                                            // differs by 1100, navigates and stores 6100. The
                                            // first click always passes because lastClickTime
                                            // starts at 0.
                                            if (currentTimeMillis - lastClickTime > 1000L) {
                                                lastClickTime = currentTimeMillis
                                                onNavigateTo(NavRoute.ManualLookUpUsingEmailScreenToNewLoginScreen.route)
                                            }
                                        }
                                    },
                                    color = ColorPalette.surfaceContainer,
                                    style = Typography.textStyle52
                                )
                            }

                            Spacer(modifier = Modifier.height(AppDimens.headerBottomSpacing))
                            Text(
                                text = stringResource(R.string.sorry_we_re_having_trouble_finding_your_order),
                                style = Typography.textStyle2
                            )
                            Spacer(modifier = Modifier.height(AppDimens.contentSpacing))
                            Text(
                                text = stringResource(R.string.your_order_is_processing_check_back_again_later),
                                style = Typography.textStyle37
                            )
                            Spacer(modifier = Modifier.height(AppDimens.contentSpacing))


                            // chatAction only logs the click for analytics; any navigation the
                            // button does goes through onNavigateTo.
                            ChatButton(
                                buttonType = ChatButtonType.SELF_SET_UP,
                                chatIntent = "OPTAPP_SIEQ_NOORDER",
                                chatAction = {
                                    CMAAnalytics.logClick("link_text", "ssu_orderlookup_email_associated_with_multiple_orders_help_chat")
                                },
                                onNavigateTo = onNavigateTo,
                                text = stringResource(id = R.string.continue_text),
                                accountIdColor = ColorPalette.shadow
                            )
                        }

                        // Unlike BackHandler, this always pops the back stack and never checks
                        // comingFromDeepLink.
                        CloseButton(
                            animationEnable = true,
                            onClick = { navController.popBackStack() }
                        )

                    }
                }

            }
        }

    }
}
