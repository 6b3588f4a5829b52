/*
 * Shows the screen for when the order lookup hits technical difficulties, and keeps retrying the
 * lookup in the background so the user can be sent onward once it succeeds. A lifecycle observer
 * tells the shared view model when the app comes back to the foreground or goes to the background.
 * A separate collector reads the view model's API events while the screen is at least STARTED. A
 * Cancelled event ends the refresh and routes the user by fields of the lookup response; any other
 * event asks for another retry. While refreshing, a loader replaces the page, which otherwise
 * offers chat, call and login options.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import android.content.Context
import android.content.Intent
import android.net.Uri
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
import androidx.compose.material3.Text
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.ApiResult
import app.ui.components.BaseContainer
import app.ui.components.Loader
import app.ui.components.ImageWithTitle
import app.ssu.ui.SetupResourceResolver
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_ssu.data.local.model.TechDiffScreenData
import com.zentano.cma.feature_ssu.data.remote.request.OrderLookUpRequest
import kotlin.system.exitProcess
import app.logging.Logger

/**
 * data may be null; the lifecycle request and the back handling both read it through safe calls,
 * so null data gives null request fields and normal back navigation.
 */
@Composable
fun OrderLookupTechnicalDifficulties(
    onNavigateTo: (String) -> Unit,
    data: TechDiffScreenData?,
    navController: NavController,
    sharedViewModel: OrderLookUpViewModel,
    networkViewModel: NetworkViewModel,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // isRefreshing drives the loader/content switch below; network state is read with the
    // lifecycle-aware collector instead.
    val isLoading by sharedViewModel.isRefreshing.collectAsState()
    val isInternetAvailable by networkViewModel.networkState.collectAsStateWithLifecycle()

    // The Unit key logs the screen view once each time this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_orderlookup_api_technical_difficulties")
    }

    // Keyed on the lifecycle owner, so a new owner removes the old observer through onDispose and
    // registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Rebuilds the lookup request from the screen data on every resume; with null
                    // data all three fields are null.
                    sharedViewModel.onAppForegrounded(
                        OrderLookUpRequest(
                            emailAddress = data?.emailAddress,
                            activationCode = data?.activationCode,
                            zipCode = data?.zipCode
                        )
                    )
                }

                Lifecycle.Event.ON_PAUSE -> sharedViewModel.onAppBackgrounded()
                else -> Unit
            }
        }
        // A newly added observer is brought up to the current lifecycle state, so if the screen is
        // already resumed, ON_RESUME fires at once and a foreground refresh starts on first
        // composition.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Runs when the screen leaves composition or the owner changes, before the observer is
            // removed.
            sharedViewModel.onRetryRefresh()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    LaunchedEffect(lifecycleOwner) {
        // Collection is cancelled when the lifecycle drops below STARTED and restarted each time
        // it returns there.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            sharedViewModel.apiEvents.collect { event ->
                if (event is ApiResult.Cancelled) {
                    sharedViewModel.onForegroundRefreshComplete()
                    // Branches are checked in order and the first match wins. For example, a
                    // response with isDelivered false and isActivated false goes to the too-early
                    // screen. Comparing with == false means a null response or null field never
                    // matches, so a null response falls through to the new-login route.
                    when {
                        sharedViewModel.orderLookUpResponseFlow.value?.internetService?.isDelivered == false -> {
                            onNavigateTo(NavRoute.OrderLookupTechnicalDifficultiesToYouAreTooEarlyScreen.route)
                        }

                        sharedViewModel.orderLookUpResponseFlow.value?.isActivated == false -> {
                            onNavigateTo(NavRoute.OrderLookupTechnicalDifficultiesToSelfSetupScreen.route)
                        }

                        sharedViewModel.orderLookUpResponseFlow.value?.account?.hasOptimumId == false -> {
                            onNavigateTo(NavRoute.OrderLookupTechnicalDifficultiesToCreateServiceIdScreen.route)
                        }

                        else -> {
                            onNavigateTo(NavRoute.OrderLookupTechnicalDifficultiesToNewLoginScreen.route)
                        }
                    }
                } else {
                    sharedViewModel.onRetryRefresh()
                }
            }
        }
    }


    // Opened from a deep link, back closes the app
    BackHandler {
        Logger.debug("BackHandler BACK PRESSED")
        // A null or false comingFromDeepLink takes the navigateUp branch.
        if (data?.comingFromDeepLink == true) {
            // Ends the whole process with status 0 rather than popping a destination.
            exitProcess(0)
        } else {
            navController.navigateUp()
        }
    }


    // The screen content is passed as the trailing lambda together with the current network
    // availability.
    NetworkOfflineScreen(isInternetAvailable) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // While a refresh is running, the loader takes the place of the entire page.
            if (isLoading) {
                Loader()

            } else {
                BaseContainer(
                    backgroundColor = ColorPalette.onTertiary,
                    edgeColor = ColorPalette.onTertiary
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = ColorPalette.onTertiary)
                            .padding(AppDimens.screenPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_optimum_logo),
                                contentDescription = "OPTIMUM_LOGO"
                            )
                            // The weighted spacer takes the remaining row width, pushing the text
                            // to the end of the row.
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text = stringResource(
                                    R.string.created_email_address_old
                                ),
                                modifier = Modifier.composed {
                                    // Starts at 0, so the first tap always passes the check
                                    // because the current epoch time is far above 1000.
                                    var lastClickTime by remember { mutableLongStateOf(0L) }
                                    // A null indication means the tap shows no ripple or other
                                    // visual feedback.
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        enabled = true,
                                    ) {
                                        // Ignore repeated taps within one second
                                        val currentTimeMillis = System.currentTimeMillis()
                                        // Example: a tap at 5000 ms navigates and stores 5000; a
                                        // tap at 5800 (800 ms later) is ignored; a tap at 6100
                                        // (1100 ms later) navigates again.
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

                        Spacer(modifier = Modifier.height(60.dp))

                        Text(
                            text = stringResource(R.string.sorry_the_technical_difficulties),
                            style = Typography.textStyle2
                        )


                        Spacer(modifier = Modifier.height(17.dp))

                        Text(
                            text = stringResource(R.string.plez_try_again_ltr),
                            style = Typography.textStyle37
                        )

                        Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
                        // The chat action only logs the analytics click; navigation is handed to
                        // the button through onNavigateTo.
                        ChatButton(
                            buttonType = ChatButtonType.SELF_SET_UP,
                            chatIntent = "OPTAPP_SIEQ_HELP",
                            chatAction = {
                                CMAAnalytics.logClick(
                                    "link_text",
                                    "ssu_orderlookup_api_technical_difficulties_chat"
                                )
                            },
                            onNavigateTo = onNavigateTo,
                            text = stringResource(R.string.chat_button_title),
                            accountIdColor = ColorPalette.primaryAction,
                        )
                        // The support number is resolved in the composition, on each recomposition
                        // of this column, and captured by the click lambda below.
                        Spacer(modifier = Modifier.height(AppDimens.buttonSpacing))
                        val supportPhoneNumber = SetupResourceResolver().getSupportConfigForRegion()
                        ImageWithTitle(
                            iconRes = R.drawable.ic_call,
                            title = stringResource(R.string.Call),
                            onClick = {
                                CMAAnalytics.logClick(
                                    "link_text",
                                    "ssu_orderlookup_api_technical_difficulties_call"
                                )
                                val intent = Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:$supportPhoneNumber")
                                )
                                context.startActivity(intent)
                            },
                            textStyle = { Typography.textStyle26 },
                            color = ColorPalette.primaryAction,
                        )
                    }
                }
            }
        }
    }
}
