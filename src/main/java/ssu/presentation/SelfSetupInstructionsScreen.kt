/*
 * Renders one step of a self-setup instruction flow, picked by screenName. On each step it takes
 * the welcome text, timeout, internet display name and gateway model from the shared order lookup
 * view model and hands them to the screen's view model, which builds the screen state. It logs an
 * analytics screen name per step and wraps the content in an offline guard and a refresh handler.
 * Button taps are mapped from NavigationEvents to routes. The notification-permission event only
 * sets the view model's ready flag; an effect watching that flag asks for the permission, or skips
 * the request, then moves on to the activation screen.
 */
package ssu.presentation

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.NavRoute
import app.ssu.ui.HomeEvent
import app.ssu.ui.NavigationEvent
import app.ssu.ui.ScreenType
import app.ui.template.OptimumTemplateThree
import androidx.compose.material3.Text
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Resolved once when the file loads, so the SDK check is not repeated on recomposition.
 */
private val notificationPermission: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
	Manifest.permission.POST_NOTIFICATIONS
else ""

@Composable
fun SelfSetupInstructionsScreen(
	screenName: String,
	onNavigateTo: (String) -> Unit,
	viewModel: SelfSetupInstructionsViewModel,
	sharedViewModel: OrderLookUpViewModel,
	networkViewModel: NetworkViewModel
) {
	
	// The grant result is not used: whether the user allows or denies, the flow continues to the
	// system update check on the activation screen.
	val permissionLauncher = rememberLauncherForActivityResult(
		ActivityResultContracts.RequestPermission()
	) { isGranted ->
		onNavigateTo.invoke(
			NavRoute.ToActivationScreen.route + "/" + HomeEvent.CHECK_SYSTEM_UPDATE_SCREEN
		)
	}
	val orderDisplayNameStatus =
		sharedViewModel.orderLookUpDisplayNameFlow.collectAsStateWithLifecycle()
	val networkStatus = networkViewModel.networkState.collectAsStateWithLifecycle().value
	// Keyed on the display name too, so the screen is rebuilt once the real internet name arrives
	// instead of keeping the empty fallback.
	LaunchedEffect(screenName, orderDisplayNameStatus.value?.internetDisplayName) {
		viewModel.setShowAdditionalHint(sharedViewModel.isWicEligible())
		
		val welcome = sharedViewModel.buildWelcomeMessage()
		val time = sharedViewModel.getTimeoutSeconds()
		val internetName = orderDisplayNameStatus.value
			?.internetDisplayName
			?: ""
		viewModel.showScreen(screenName, welcome, time, internetName, sharedViewModel.getGatewayModel())
	}
	
	LaunchedEffect(screenName) {
		// valueOf throws IllegalArgumentException when screenName is not a ScreenType constant
		// name.
		when (ScreenType.valueOf(screenName)) {
			ScreenType.SELF_SETUP_START_SCREEN -> CMAAnalytics.logScreen("ssu_selfsetup_start")
			ScreenType.UNBOXING_INTERNET_EQUIPMENT_SCREEN -> CMAAnalytics.logScreen("ssu_unboxing_internet_equipment")
			ScreenType.INTERNET_SETUP_START_SCREEN -> CMAAnalytics.logScreen("ssu_internet_setup_start")
			ScreenType.LOCATE_COAX_OUTLET_SCREEN -> CMAAnalytics.logScreen("ssu_locate_coax_outlet")
			ScreenType.CONNECT_COAX_OUTLET_SCREEN -> CMAAnalytics.logScreen("ssu_connect_coax")
			ScreenType.CONNECT_POWER_CABLE_SCREEN -> CMAAnalytics.logScreen("ssu_connect_power_cable")
			ScreenType.GATEWAY_PLACEMENT_SCREEN -> CMAAnalytics.logScreen("ssu_gateway_placement_instructions")
		}
	}
	
	// Acting only on true and then resetting the flag to false means a later permission tap can
	// set it again and start a new request.
	LaunchedEffect(viewModel.getIsReady()) {
		if (viewModel.getIsReady()) {
			// The notification permission only exists from Android 13 on; older versions navigate directly
			if (notificationPermission.isNotEmpty()) permissionLauncher.launch(notificationPermission)
			else onNavigateTo.invoke(NavRoute.ToActivationScreen.route + "/" + HomeEvent.CHECK_SYSTEM_UPDATE_SCREEN)
			viewModel.setIsReady(false)
		}
	}
	val isOnline = networkStatus
	NetworkOfflineScreen(isOnline = isOnline) {
		SelfSetupScaffold(
			sharedViewModel = sharedViewModel,
			onNavigateTo = onNavigateTo,
			viewModel = viewModel,
			screenName = screenName
		)
	}
}

@Composable
private fun SelfSetupScaffold(
	sharedViewModel: OrderLookUpViewModel,
	onNavigateTo: (String) -> Unit,
	viewModel: SelfSetupInstructionsViewModel,
	screenName: String
) {
	
	// The save callback stores the current screenName through the view model; when it runs is
	// decided by SSURefreshHandler.
	SSURefreshHandler(
		sharedViewModel = sharedViewModel,
		onNavigateTo = onNavigateTo,
		onSaveProgress = { viewModel.updateSelfSetupScreen(screenName) }
	) {
		
		SelfSetupBody(
			viewModel = viewModel,
			onNavigateTo = onNavigateTo
		)
	}
}

@Composable
private fun SelfSetupBody(viewModel: SelfSetupInstructionsViewModel, onNavigateTo: (String) -> Unit) {
	
	// State is read during composition, and every template field below comes from it.
	val state = viewModel.getScreenState()
	
	// Bullets are passed only when the list is non-null and showBulletPoints is set; otherwise
	// extraItems is null.
	OptimumTemplateThree(
		onNavigate = onNavigateTo,
		showBackButton = state.showTopBar,
		showTopClose = state.showCloseBtn,
		middleImageRes = state.headerImage,
		showMiddleImage = true,
		primaryText = state.primaryText,
		secondaryText = state.secondaryText,
		extraItems = state.bulletPoints?.takeIf { state.showBulletPoints }?.map { bullet -> @Composable { Text(text = bullet) } },
		primaryBtnText = state.primaryButtonText,
		onPrimaryClick = {
			state.primaryButtonAction?.let { onPrimaryAction(it, viewModel, onNavigateTo) }
		},
		secondaryBtnText = state.bottomLinkText,
		onSecondaryClick = { onHeaderAction(viewModel, onNavigateTo) },
		showFooter = state.showHelpText
	)
}

private fun onPrimaryAction(
	action: NavigationEvent,
	viewModel: SelfSetupInstructionsViewModel,
	onNavigateTo: (String) -> Unit
) {
	handleRequirement(action, viewModel, onNavigateTo)
}

private fun handleRequirement(
	requirement: NavigationEvent?,
	viewModel: SelfSetupInstructionsViewModel,
	onNavigateTo: (String) -> Unit
) {
	// For example, NavigateToScreen with screenType X yields the self-setup route followed by
	// "/X". Help keys go to ReadMoreScreen the same way. The permission event only raises the
	// ready flag for the effect in the main screen, and null does nothing.
	when (requirement) {
		is NavigationEvent.NavigateToScreen -> onNavigateTo(
			NavRoute.SelfSetupScreen.route + "/" + requirement.screenType
		)
		
		is NavigationEvent.NavigateToHelp -> onNavigateTo(
			NavRoute.ReadMoreScreen.route + "/" + requirement.helpScreenKey
		)
		
		NavigationEvent.RequestNotificationPermission -> viewModel.setIsReady(true)
		null -> Unit
	}
	
}

/**
 * The state is read when the link is clicked, so the action always matches the step currently
 * shown; a null bottomLinkAction makes the tap a no-op.
 */
private fun onHeaderAction(viewModel: SelfSetupInstructionsViewModel, onNavigateTo: (String) -> Unit) {
	handleRequirement(viewModel.getScreenState().bottomLinkAction, viewModel, onNavigateTo)
}
