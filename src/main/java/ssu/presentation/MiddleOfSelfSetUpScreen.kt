/*
 * Shows a prompt for a user who stopped self setup partway, offering to continue from the saved
 * step or restart from the start screen. The shared order lookup view model supplies the value
 * formatted into the message. The network view model's state is handed to the offline wrapper that
 * encloses the content. Each time the screen reaches ON_START, a lifecycle observer asks the self
 * setup view model to resync, so the route read when Continue is pressed reflects the latest saved
 * state.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.NavRoute
import app.ssu.ui.ScreenType
import app.theme.Typography
import app.ui.template.OptimumTemplateThree
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun MiddleOfSelfSetUpScreen(
    onNavigate: (route: String) -> Unit = {},
    selfSetupViewModel: SelfSetupInstructionsViewModel = hiltViewModel(),
    orderLookupSharedViewModel: OrderLookUpViewModel,
    networkViewModel: NetworkViewModel,
) {
    // Collected with lifecycle awareness, so collection pauses while the screen is below STARTED;
    // the value fills the placeholder in the message string.
    val phoneNumber = orderLookupSharedViewModel.installerNameFlow.collectAsStateWithLifecycle()
    val networkState = networkViewModel.networkState.collectAsStateWithLifecycle()
    // Trigger a fresh fetch of self setup state whenever the screen is started
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets its own observer; onDispose removes it,
    // and without that the old observer would keep calling the view model after the screen leaves.
    DisposableEffect(lifecycleOwner) {
        val observer =
            androidx.lifecycle.LifecycleEventObserver { _, event ->
                if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
                    selfSetupViewModel.syncSelfSetupState()
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_mid_setup_redirect")
    }
    NetworkOfflineScreen(networkState.value) {

        /** Screen Titles */
        val screenMessage = stringResource(
            R.string.middle_of_the_setup_screen_message,
            phoneNumber.value
        )

        val screenMessageStyle = Typography.textStyle2

        val screenTitle = stringResource(R.string.middle_of_the_setup_screen_title)

        val screenTitleStyle = Typography.textStyle37

        /** Screen Buttons */
        val continuePrimaryButtonTitle = stringResource(R.string.continue_button_label)

        val continueSecondaryButtonTitle = stringResource(R.string.restart_setup)

        val buttonWidth = 150.dp
        // Reads the flow's current value at click time instead of collecting it, so it uses
        // whatever the last sync left. For example, an empty saved route gives
        // SelfSetupScreen.route plus "/" plus the start screen type.
        val primaryButtonClick: () -> Unit = {
            // Continue from the saved setup route, or from the start screen if none is saved
            val selfSetupRoute = NavRoute.SelfSetupScreen.route
            val selfSetupState = selfSetupViewModel.getSelfSetupStateFlow().value
            val continueRoute = selfSetupState.route.ifEmpty { ScreenType.SELF_SETUP_START_SCREEN }

            onNavigate("$selfSetupRoute/${continueRoute}")
        }

        // Ignores any saved route, so restarting always lands on the start screen whatever the
        // earlier progress was.
        val secondaryButtonClick: () -> Unit = {
            // Restart from the beginning
            onNavigate("${NavRoute.SelfSetupScreen.route}/${ScreenType.SELF_SETUP_START_SCREEN}")
        }

        /** Screen UI Drawing */
        OptimumTemplateThree(
            primaryBtnText = continuePrimaryButtonTitle,
            onPrimaryClick = primaryButtonClick,
            secondaryBtnText = continueSecondaryButtonTitle,
            onSecondaryClick = secondaryButtonClick,
            primaryText = screenTitle,
            primaryTextStyle = screenTitleStyle,
            secondaryText = screenMessage,
            secondaryTextStyle = screenMessageStyle,
            showBackButton = false,
            topContentHeight = 0.25f,
            showTopClose = false
        )
    }
}
