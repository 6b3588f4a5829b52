package app.graph

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.appointment.moreinfo.AppointmentScreen
import app.appointment.moreinfo.AppointmentUnavailableScreen
import app.login.LoginScreen
import app.navigation.NavRoute
import app.ssu.ui.FlowType
import app.ssu.ui.ScreenType
import appointment.cancel.AppointmentCancelConfirmationScreen
import appointment.cancel.AppointmentCancelSuccessScreen
import appointment.reschedule.RescheduleAppointmentScreen
import appointment.reschedule.RescheduleSuccessScreen
import com.zentano.cma.feature_appoinment.domain.model.Appointment
import com.zentano.cma.feature_appoinment.domain.model.RescheduleAppointmentData
import mivoro.MivoRoScreen
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.feature_ssu.data.local.model.TechDiffScreenData
import com.zentano.cma.feature_ssu.data.remote.response.HomeWifi
import ssu.presentation.ActivationScreen
import ssu.presentation.ConnectToWifiNetwork
import ssu.presentation.ConnectToWifiNetworkNoSSID
import ssu.presentation.ConnectToWifiNetworkWithCredentials
import ssu.presentation.CreateOptimumId
import ssu.presentation.GatewaySetupCompleteScreen
import ssu.presentation.HelpConnectingToWifi
import ssu.presentation.HelpCreateOptimumId
import ssu.presentation.HelpMePrepPage
import ssu.presentation.HelpOptionsScreen
import ssu.presentation.ManualLookUpUsingEmailScreen
import ssu.presentation.ManualLookUpUsingQRCodeScreen
import ssu.presentation.ManualOrderLookupUsingZipCode
import ssu.presentation.MiddleOfSelfSetUpScreen
import ssu.presentation.NetworkViewModel
import ssu.presentation.OrderLookUpDetailsScreen
import ssu.presentation.OrderLookUpTooEarlyScreen
import ssu.presentation.OrderLookUpViewModel
import ssu.presentation.OrderLookupTechnicalDifficulties
import ssu.presentation.OrderNotFoundContent
import ssu.presentation.PhoneSetupPopupScreen
import ssu.presentation.ProblemWithProvisionActivation
import ssu.presentation.ProvisionFailedGatewayNotOnline
import ssu.presentation.SelfSetupInstructionsScreen
import ssu.presentation.TroubleConnectingToWifi
import ssu.presentation.TroubleGettingYouOnline

/** Key under which a self-setup screen hands its TechDiffScreenData to the next one. */
private const val TECH_DIFF_DATA = "technical_difficulties_ssu_screen_data"

/** Key under which the home card and the appointment screens hand the appointment card on. */
private const val APPOINTMENT_DATA = "appointment_data"

private fun NavGraphBuilder.composables(
    routes: List<NavRoute>,
    content: @androidx.compose.runtime.Composable (NavBackStackEntry) -> Unit
) = routes.forEach { route -> composable(route.route) { content(it) } }

/** The TechDiffScreenData the previous screen saved, or null when it saved none. */
private fun techDiffData(nav: NavHostController): TechDiffScreenData? =
    (nav.previousBackStackEntry?.savedStateHandle?.get<String>(TECH_DIFF_DATA)
        ?: nav.currentBackStackEntry?.savedStateHandle?.get<String>(TECH_DIFF_DATA))
        ?.let { AppUtil.decodeRoute<TechDiffScreenData>(it) }

/** The home Wi-Fi of the connect screen that is still on the back stack, for the routes back to it. */
private fun stackedWifi(nav: NavHostController): HomeWifi? =
    nav.currentBackStack.value.lastOrNull { it.destination.route == "${NavRoute.ToConnectToWifiScreen.route}/{wifi}" }
        ?.arguments?.getString("wifi")?.let { AppUtil.decodeRoute<HomeWifi>(it) }

/**
 * Self setup: order lookup, install instructions, activation, Wi-Fi and account ID.
 */
fun NavGraphBuilder.selfSetupGraph(
    nav: NavHostController,
    navigate: (String) -> Unit,
    sharedViewModel: OrderLookUpViewModel,
    networkViewModel: NetworkViewModel,
) {
    composables(
        listOf(
            NavRoute.ManualLookUpUsingQrCodeScreen, NavRoute.NewLoginScreenToManualLookUpUsingQrCodeScreen,
            NavRoute.OrderNotFoundUsingZipCodeToManualLookupUsingQrCodeScreen,
            NavRoute.YouAreTooEarlyScreenToManualLookupUsingQrCodeScreen,
        )
    ) {
        ManualLookUpUsingQRCodeScreen(stringCallback = navigate, navController = nav, sharedViewModel = sharedViewModel, networkViewModel = networkViewModel)
    }
    composable(
        "${NavRoute.ManualLookUpUsingQrCodeScreenManualLookUpUsingEmailScreen.route}/{exitAppOnBack}/{isDeepLinkFlow}",
        arguments = listOf(
            navArgument("exitAppOnBack") { type = NavType.BoolType },
            navArgument("isDeepLinkFlow") { type = NavType.BoolType },
        )
    ) {
        ManualLookUpUsingEmailScreen(
            onNavigate = navigate,
            viewModel = sharedViewModel,
            exitAppOnBack = it.arguments?.getBoolean("exitAppOnBack") ?: false,
            isDeepLinkFlow = it.arguments?.getBoolean("isDeepLinkFlow") ?: false,
            navController = nav,
            networkViewModel = networkViewModel,
        )
    }
    composable(NavRoute.OrderNotFoundUsingEmailIdToManualLookupUsingZipCodeScreen.route) {
        ManualOrderLookupUsingZipCode(navigate, techDiffData(nav), nav, sharedViewModel, networkViewModel)
    }
    composables(
        listOf(
            NavRoute.ScanQrCodeToOrderNotFoundScreen, NavRoute.AcceptOrderToOrderNotFoundUsingZipCodeScreen,
            NavRoute.SplashToOrderNotFoundScreen,
        )
    ) {
        OrderNotFoundContent(navigate, techDiffData(nav), nav, sharedViewModel, networkViewModel)
    }
    composable(NavRoute.OrderLookupTechnicalDifficulties.route) {
        OrderLookupTechnicalDifficulties(navigate, techDiffData(nav), nav, sharedViewModel, networkViewModel)
    }
    composables(
        listOf(
            NavRoute.SplashToTooEarlyScreen, NavRoute.ManualLookUpUsingEmailScreenToYouAreTooEarlyScreen,
            NavRoute.OrderNotFoundUsingZipCodeToYouAreTooEarlyScreen,
            NavRoute.OrderLookupTechnicalDifficultiesToYouAreTooEarlyScreen,
        )
    ) {
        OrderLookUpTooEarlyScreen(onNavigate = navigate, viewModel = sharedViewModel, networkViewModel = networkViewModel)
    }
    composable(NavRoute.YouAreTooEarlyScreenToOrderLookUpDetailsScreen.route) {
        OrderLookUpDetailsScreen(onTextChange = navigate, viewModel = sharedViewModel, networkViewModel = networkViewModel)
    }
    composable(NavRoute.YouAreTooEarlyScreenToHelpMePrepPage.route) {
        HelpMePrepPage(onStringChange = navigate, networkViewModel = networkViewModel, orderLookupSharedViewModel = sharedViewModel)
    }
    composable("${NavRoute.SelfSetupScreen.route}/{screenName}") {
        SelfSetupInstructionsScreen(
            screenName = it.arguments?.getString("screenName") ?: ScreenType.SELF_SETUP_START_SCREEN.name,
            onNavigateTo = navigate,
            viewModel = hiltViewModel(),
            sharedViewModel = sharedViewModel,
            networkViewModel = networkViewModel,
        )
    }
    composables(listOf(NavRoute.SplashToSelfSetUpScreen, NavRoute.OrderLookupTechnicalDifficultiesToSelfSetupScreen)) {
        SelfSetupInstructionsScreen(ScreenType.SELF_SETUP_START_SCREEN.name, navigate, hiltViewModel(), sharedViewModel, networkViewModel)
    }
    composables(listOf(NavRoute.SelfSetupScreenToHelpOptionsScreen, NavRoute.Help)) {
        HelpOptionsScreen(onValueChange = navigate, sharedViewModel = sharedViewModel, networkViewModel = networkViewModel)
    }
    composables(listOf(NavRoute.SplashScreenToMidSetupScreen, NavRoute.ScanQrCodeToMidSetUpScreen)) {
        MiddleOfSelfSetUpScreen(onNavigate = navigate, orderLookupSharedViewModel = sharedViewModel, networkViewModel = networkViewModel)
    }
    composable("${NavRoute.ToActivationScreen.route}/{screenName}") {
        ActivationScreen(
            screenName = it.arguments?.getString("screenName").orEmpty(),
            onNavigateTo = navigate,
            navController = nav,
            sharedViewModel = sharedViewModel,
            networkViewModel = networkViewModel,
            activationCode = it.savedStateHandle.get<String>("pre_provisioning_status"),
        )
    }
    composable("${NavRoute.ProvisionFailedGatewayNotOnone.route}/{flow}") {
        ProvisionFailedGatewayNotOnline(
            flow = FlowType.entries.firstOrNull { flow -> flow.name == it.arguments?.getString("flow") } ?: FlowType.ACTIVATION,
            onNavigateTo = navigate,
            navController = nav,
            networkViewModel = networkViewModel,
            sharedViewModel = sharedViewModel,
            viewModel = hiltViewModel(),
        )
    }
    composable(NavRoute.ProblemWithProvisionActivation.route) {
        ProblemWithProvisionActivation(navigate, nav, networkViewModel, sharedViewModel)
    }
    composable(
        "${NavRoute.TroubleGettingYouOnline.route}?isGatewayNotActivatedInApp={isGatewayNotActivatedInApp}",
        arguments = listOf(navArgument("isGatewayNotActivatedInApp") { type = NavType.BoolType; defaultValue = false })
    ) {
        TroubleGettingYouOnline(
            navigate, nav, networkViewModel, sharedViewModel,
            showSelfSetup = it.arguments?.getBoolean("isGatewayNotActivatedInApp") ?: false
        )
    }
    // TroubleConnectingToWifi hands the network on in its route too.
    for (route in listOf(NavRoute.ToConnectToWifiScreen, NavRoute.TroubleConnectingToWifiToConnectToWifi)) composable("${route.route}/{wifi}") {
        val wifi = it.arguments?.getString("wifi")?.let { json -> AppUtil.decodeRoute<HomeWifi>(json) }
        ConnectToWifiNetwork(onNavigateTo = navigate, ssid = wifi?.ssid.orEmpty(), password = wifi?.password.orEmpty(), networkViewModel = networkViewModel)
    }
    composables(
        listOf(
            NavRoute.CreateServiceIdScreenBackToConnectToWifi,
            NavRoute.GatewaySetupCompleteBackToConnectToWifiScreen,
        )
    ) {
        val wifi = stackedWifi(nav)
        ConnectToWifiNetwork(onNavigateTo = navigate, ssid = wifi?.ssid.orEmpty(), password = wifi?.password.orEmpty(), networkViewModel = networkViewModel)
    }
    composables(listOf(NavRoute.ToConnectToWifiNoSsid, NavRoute.ConnectToWifiWithCredentialsBackToConnectToWifiNoSsid)) {
        ConnectToWifiNetworkNoSSID(onNavigateTo = navigate, networkViewModel = networkViewModel)
    }
    composables(
        listOf(
            NavRoute.ConnectToWifiNoSsidToConnectToWifiWithCredentials,
            NavRoute.TroubleConnectingToWifiToConnectToWifiWithCredentials, NavRoute.BackToConnectToWifiWithCredentialsScreen,
        )
    ) {
        ConnectToWifiNetworkWithCredentials(onNavigateTo = navigate, networkViewModel = networkViewModel)
    }
    composable("${NavRoute.ToTroubleConnectingToWifiScreen.route}/{wifi}") {
        val wifi = it.arguments?.getString("wifi")?.let { json -> AppUtil.decodeRoute<HomeWifi>(json) }
        TroubleConnectingToWifi(onNavigateTo = navigate, navController = nav, wifi = wifi, networkViewModel = networkViewModel)
    }
    composable(NavRoute.ToHelpConnectingToWifiScreen.route) {
        HelpConnectingToWifi(sharedViewModel, nav, navigate, networkViewModel)
    }
    composables(
        listOf(
            NavRoute.SplashToCreateServiceIdScreen, NavRoute.ManualLookUpUsingEmailScreenToCreateServiceIdScreen,
            NavRoute.ScanQrCodeToCreateServiceIdScreen, NavRoute.ToServiceIdCreateScreen,
            NavRoute.OrderLookupTechnicalDifficultiesToCreateServiceIdScreen,
        )
    ) {
        CreateOptimumId(onNavigateTo = navigate, sharedViewModel = sharedViewModel, networkViewModel = networkViewModel)
    }
    // After a new ID is created (its ID on the route), sign-in with the self-setup panel.
    composable("${NavRoute.CreateServiceIdScreenToNewLoginScreen.route}/{optimumId}") {
        LoginScreen.Render(onNavigate = navigate, showSelfSetup = true)
    }
    composable(NavRoute.CreateServiceIdScreenToHelpScreen.route) {
        HelpCreateOptimumId(onValueChange = navigate, navController = nav, sharedViewModel = sharedViewModel, networkViewModel = networkViewModel)
    }
    composable("${NavRoute.ToGatewaySetupCompleteScreen.route}/{wifi}") {
        val wifi = it.arguments?.getString("wifi")?.let { json -> AppUtil.decodeRoute<HomeWifi>(json) }
        GatewaySetupCompleteScreen(wifi = wifi, onNavigateTo = navigate, networkViewModel = networkViewModel)
    }
    composable(NavRoute.GatewaySetUpCompleteScreenToPhoneSetUpPopupScreen.route) {
        PhoneSetupPopupScreen(onResult = navigate, networkViewModel = networkViewModel)
    }
}

/** The appointment card the previous screen saved, or an empty card when it saved none. */
private fun appointmentCard(nav: NavHostController): Card =
    nav.previousBackStackEntry?.savedStateHandle?.get<String>(APPOINTMENT_DATA)
        ?.let { AppUtil.decodeRoute<Card>(it) } ?: Card()

/**
 * Appointments: details, reschedule, cancel, their technical error screen and the unavailable screen,
 * reached from the home appointment card.
 */
fun NavGraphBuilder.appointmentGraph(nav: NavHostController, navigate: (String) -> Unit) {
    val saveData: (String, String, Boolean) -> Unit = { key, data, _ ->
        nav.currentBackStackEntry?.savedStateHandle?.set(key, data)
    }
    composable(NavRoute.AppointmentSpotlightCardToAppointmentScreen.route) {
        AppointmentScreen(onNavigate = navigate, card = appointmentCard(nav), saveData = saveData, navController = nav)
    }
    composable(
        "${NavRoute.AppointmentScreenToAppointmentUnavailableScreen.route}/{isCancel}",
        arguments = listOf(navArgument("isCancel") { type = NavType.BoolType })
    ) {
        AppointmentUnavailableScreen(isCancel = it.arguments?.getBoolean("isCancel") ?: false, onNavigate = navigate, navController = nav)
    }
    composable(NavRoute.AppointmentScreenToCancelConfirmationScreen.route) {
        AppointmentCancelConfirmationScreen(card = appointmentCard(nav), onNavigate = navigate, onSaveData = saveData, navController = nav)
    }
    composable(NavRoute.AppointmentCancelConfirmationToCancelSuccessScreen.route) {
        AppointmentCancelSuccessScreen(onNavigate = navigate, navController = nav)
    }
    composable(NavRoute.AppointmentScreenToRescheduleAppointmentScreen.route) {
        RescheduleAppointmentScreen(card = appointmentCard(nav), onNavigate = navigate, saveData = saveData, navController = nav)
    }
    composable(NavRoute.RescheduleAppointmentScreenToRescheduleSuccessScreen.route) {
        RescheduleSuccessScreen(appointment = savedData(nav, "appointment_rsh_data") ?: Appointment(), onNavigate = navigate, navController = nav)
    }
    // The technical error screen of a failed reschedule or cancel, with the data for its retry.
    listOf(
        NavRoute.RescheduleAppointmentScreenToErrorScreen to "RESCHEDULE",
        NavRoute.AppointmentCancelConfirmationToErrorScreen to "CANCEL",
    ).forEach { (route, type) ->
        composable(route.route) {
            MivoRoScreen(
                onNavigate = navigate,
                data = savedData(nav, "appointment_retry_data") ?: RescheduleAppointmentData(),
                type = type,
                onSetSaveState = saveData,
                navController = nav,
            )
        }
    }
}

/** What the previous screen saved under [key], decoded, or null when it saved nothing. */
private inline fun <reified T> savedData(nav: NavHostController, key: String): T? =
    nav.previousBackStackEntry?.savedStateHandle?.get<String>(key)?.let { AppUtil.decodeRoute<T>(it) }
