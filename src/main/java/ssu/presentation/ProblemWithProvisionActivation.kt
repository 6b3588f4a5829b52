/*
 * Shows the provisioning-failure screen and retries the activation check whenever the user comes
 * back to it. A lifecycle observer marks the provision view model as loading on pause. On resume,
 * if the view model reports busy, it clears that flag and checks activation again for the scanned
 * code. ProvisionStatusCollector consumes the view model's events and shares the isProvisioning
 * state with this screen. That state decides whether the loader or the failure content with its
 * chat and call actions is drawn. Everything is wrapped in NetworkOfflineScreen, which is driven
 * by the network view model's state.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import app.ssu.ui.SetupResourceResolver
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ImageWithTitle
import app.ui.components.Loader
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType

/**
 * Composable function representing a screen that handles activation failures.
 *
 * This screen is displayed when there is an issue with provisioning an activation.
 * It provides users with options on how to resolve the issue, such as chatting or calling support.
 *
 * @param onNavigateTo - Callback to navigate to a given destination.
 * @param navController - Navigation controller for handling navigation actions.
 * @param networkViewModel - Viewmodel providing the network connection state.
 * @param sharedViewModel - Shared viewmodel for communicating between different screens.
 * @param provisionViewModel - Viewmodel responsible for handling provisioning state.
 */
@Composable
fun ProblemWithProvisionActivation(
    onNavigateTo: (String) -> Unit,
    navController: NavHostController,
    networkViewModel: NetworkViewModel,
    sharedViewModel: OrderLookUpViewModel,
    provisionViewModel: ProvisionViewModel = hiltViewModel(),
) {
    // True while an activation check runs; it swaps the failure content for the loader. Set on
    // resume when a check starts and cleared by ProvisionStatusCollector once a result arrives.
    val isProvisioning = remember {
        mutableStateOf(false)
    }
    // Kept as a State rather than read directly, so the lifecycle observer reads the current
    // scanned code when the event fires, not the value captured at composition.
    val dialNumber = sharedViewModel.scannedCode.collectAsState()
    val activity = LocalActivity.current as Activity
    // With nothing to go back to, back sends the app to the background
    BackHandler(enabled = (navController.previousBackStackEntry == null)) {
        activity.moveTaskToBack(true)
    }

    val lifeCycleOwner = LocalLifecycleOwner.current
    // The observer is registered again only when the view model, the State holder or the lifecycle
    // owner changes; LifecycleObserverDisposable supplies the effect's dispose result.
    DisposableEffect(provisionViewModel, dialNumber, lifeCycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Rechecks only if the view model reports busy, so a resume with nothing
                    // pending leaves the failure content as it is.
                    if (provisionViewModel.isBusy) {
                        provisionViewModel.setLoading(false)
                        // With no scanned code the loader stays off and no check starts; with a
                        // code such as a scanned value, the loader shows until the collector
                        // clears it.
                        isProvisioning.value = dialNumber.value != null
                        dialNumber.value?.let {
                            provisionViewModel.checkActivation(it)
                        }
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    // Leaving the screen, for example to the dialer or the chat, marks the view
                    // model as loading, which the next resume reacts to.
                    provisionViewModel.setLoading(true)
                }

                else -> {}
            }
        }
        lifeCycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifeCycleOwner, observer)
    }

    // Keyed on Unit, so the screen view is logged once each time this composable enters
    // composition, not on every recomposition.
    LaunchedEffect(key1 = Unit, block = {
        CMAAnalytics.logScreen("ssu_provisioning_failure")
    })

    // The constant key starts a single collection for as long as the screen is composed. It is
    // cancelled when the screen leaves composition, so no navigation happens after that.
    LaunchedEffect(key1 = true) {
        provisionViewModel.eventFlow.collect(
            ProvisionStatusCollector(
                onNavigateTo,
                navController,
                isProvisioning
            )
        )
    }

    // Lifecycle-aware collection stops reading network updates while the screen is below STARTED.
    val connectionState by networkViewModel.networkState.collectAsStateWithLifecycle()

    NetworkOfflineScreen(
        isOnline = connectionState
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if ((isProvisioning.value)) {
                Loader()
            } else {
                BaseContainer(
                    edgeColor = ColorPalette.onTertiary,
                    backgroundColor = ColorPalette.onTertiary,
                ) {
                    // UI content with the failure message and actions to resolve the issue
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(ColorPalette.onTertiary)
                            .padding(AppDimens.contentPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Failure message title
                        Spacer(modifier = Modifier.height(80.dp))
                        Text(
                            text = stringResource(R.string.provision_failure_page_header_title),
                            style = Typography.textStyle2
                        )
                        Spacer(modifier = Modifier.height(17.dp))
                        // Failure message description
                        Text(
                            text = stringResource(R.string.activation_not_complete_description_title),
                            style = Typography.textStyle37
                        )
                        Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
                        // Only logs the analytics click; it is passed to ChatButton as its chat
                        // action.
                        val chatClick = {
                            CMAAnalytics.logClick(
                                "link_text",
                                "ssu_provisioning_failure_chat"
                            )
                        }
                        ChatButton(
                            buttonType = ChatButtonType.SELF_SET_UP,
                            chatIntent = "OPTAPP_SIEQ_CANTACTIVATE",
                            chatAction = chatClick,
                            onNavigateTo = onNavigateTo,
                            text = stringResource(R.string.chat_with_optimum),
                            accountIdColor = ColorPalette.shadow
                        )
                        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                        // A new resolver is built on every recomposition, but its number is also a
                        // remember key below, so the click handler is rebuilt only when the number
                        // or the context changes.
                        val supportNumber = SetupResourceResolver().getSupportConfigForRegion()
                        val label = stringResource(R.string.call_us)
                        val conText = LocalContext.current
                        val onCallClick = remember(supportNumber, conText) {
                            {
                                CMAAnalytics.logClick(
                                    "link_text",
                                    "ssu_provisioning_failure_call"
                                )
                                // ACTION_DIAL opens the dialer with the number filled in, for
                                // example "tel:" followed by the support number, without placing
                                // the call.
                                val intent = Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:${supportNumber}")
                                )
                                conText.startActivity(intent)
                            }
                        }
                        // Call us button
                        ImageWithTitle(
                            iconRes = R.drawable.ic_call_us,
                            title = label,
                            onClick = onCallClick,
                            textStyle = { Typography.textStyle26 },
                            color = ColorPalette.shadow
                        )
                    }
                }
            }
        }
    }

}
