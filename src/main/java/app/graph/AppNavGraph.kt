package app.graph

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.navigation.NavRoute
import app.splash.InitiateSplashScreen
import app.appupdate.ForcedAppUpgradeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.login.LoginScreen
import apploading.AppLoadingScreen
import accounthome.AboutScreen
import accounthome.AccountHomeScreen
import app.addperson.MasterNickname
import app.permissions.AllowUsageAccessScreen
import app.permissions.HelpUsImproveScreen
import app.ui.components.ReadMoreScreen
import app.whatsnew.WhatsNewScreen
import ssu.presentation.NetworkViewModel
import ssu.presentation.OrderLookUpViewModel

/**
 * The app's navigation graph: each route that a screen navigates to, with its screen. The start is
 * the splash screen, or the greeting when the app restarts itself from the background.
 */
object AppNavGraph {
    @Composable
    fun navGraph(
        nav: NavHostController,
        isLoadMainScreen: Boolean,
        homeViewModel: OrderLookUpViewModel,
        loadingViewModel: NetworkViewModel,
    ) {
        // The back stack changes only on the main thread: a call from another thread is posted to it; one on the
        // main thread navigates at once.
        val main = remember { Handler(Looper.getMainLooper()) }
        val navigate: (String) -> Unit = { route ->
            if (Looper.myLooper() == main.looper) nav.navigate(route) else main.post { nav.navigate(route) }
        }
        NavHost(
            navController = nav,
            startDestination = if (isLoadMainScreen) NavRoute.SplashToGreetingScreen.route else NavRoute.StartToSplashScreen.route,
        ) {
            composable(NavRoute.StartToSplashScreen.route) {
                InitiateSplashScreen.render(onNavigate = navigate, navController = nav, sharedViewModel = homeViewModel)
            }
            composable(NavRoute.ToForcedUpgradeScreen.route) { ForcedAppUpgradeScreen.Render() }
            // Self setup and appointments (app/graph/SelfSetupGraph.kt)
            selfSetupGraph(nav, navigate, homeViewModel, loadingViewModel)
            appointmentGraph(nav, navigate)
            // Wi-Fi, devices and household (app/graph/WifiGraph.kt)
            wifiGraph(nav, navigate)
            // Home, spotlight promo page and first-use avatar (app/graph/HomeGraph.kt)
            homeGraph(nav, navigate)
            // Restart, troubleshooting, health check, Xtend install, TV and Stream (app/graph/TroubleshootGraph.kt)
            troubleshootGraph(nav, navigate)
            billPayGraph(nav, navigate)
            // Sign-in, greeting and app loading
            listOf(NavRoute.SplashToGreetingScreen, NavRoute.LoginToGreetingScreen).forEach { route ->
                composable(route.route) {
                    InitiateSplashScreen.GreetingScreenLocal(onNavigate = navigate, viewModel = hiltViewModel())
                }
            }
            composable(NavRoute.SplashToAppLoadingScreen.route) {
                AppLoadingScreen.Render(navigateToAnotherScreen = navigate, viewModel = hiltViewModel(), showUi = true)
            }
            listOf(NavRoute.GreetingToAppLoadingScreen, NavRoute.LoginToAppLoadingScreen).forEach { route ->
                composable(route.route) {
                    AppLoadingScreen.Render(navigateToAnotherScreen = navigate, viewModel = hiltViewModel())
                }
            }
            listOf(
                NavRoute.SplashToLoginScreen, NavRoute.GreetingToLoginScreen, NavRoute.AccountHomeScreenToLoginScreen,
                NavRoute.ManualLookUpUsingEmailScreenToLoginScreen, NavRoute.AppLoadingToLoginScreen,
                NavRoute.ScanQrCodeToLoginScreen,
            ).forEach { route ->
                composable(route.route) { LoginScreen.Render(onNavigate = navigate) }
            }
            listOf(
                NavRoute.SplashToNewLoginScreen, NavRoute.NewLoginScreen, NavRoute.ManualLookUpUsingEmailScreenToNewLoginScreen,
                NavRoute.ManualLookUpUsingQrCodeScreenToNewLoginScreen, NavRoute.OrderLookupTechnicalDifficultiesToNewLoginScreen,
                NavRoute.CreateServiceIdScreenToNewLoginScreen,
            ).forEach { route ->
                composable(route.route) { LoginScreen.Render(onNavigate = navigate, showSelfSetup = true) }
            }
            // What's new, consent and permissions, read-more pages, first-use nickname, My Account
            composable(NavRoute.GreetingToWhatNewScreen.route + "/{autoLogin}") { entry ->
                WhatsNewScreen.Render(
                    fullMessage = entry.arguments?.getString("autoLogin").toBoolean(),
                    onNavigate = navigate,
                    viewModel = hiltViewModel(),
                )
            }
            composable(NavRoute.HelpUsImproveScreen.route + "/{permissionAvailable}") { entry ->
                HelpUsImproveScreen(jsonString = entry.arguments?.getString("permissionAvailable") ?: "", navigateTo = navigate)
            }
            composable(NavRoute.AllowUsageAccessScreen.route + "/{usageAccessState}") { entry ->
                AllowUsageAccessScreen(route = entry.arguments?.getString("usageAccessState") ?: "", onNavigate = navigate)
            }
            composable(NavRoute.ReadMoreScreen.route + "/{screenId}") { entry ->
                ReadMoreScreen(
                    screenId = entry.arguments?.getString("screenId")?.toIntOrNull() ?: 0,
                    onLinkClick = navigate,
                    networkViewModel = loadingViewModel,
                )
            }
            // the link on Help us improve opens its learn-more page (read-more id 1000)
            composable(NavRoute.SkipPermissions.route + "/{screenId}") { entry ->
                ReadMoreScreen(screenId = entry.arguments?.getString("screenId")?.toIntOrNull() ?: 0, onLinkClick = navigate, networkViewModel = loadingViewModel)
            }
            composable(NavRoute.GreetingToMasterNickname.route) {
                MasterNickname.Render(viewModel = hiltViewModel(), onNavigate = navigate)
            }
            listOf(
                NavRoute.HomeToAccountHomeScreen, NavRoute.AppoinmentToAccountHomeScreen,
                NavRoute.TroubleshootIssueScreenToAccountHomeScreen, NavRoute.CancelXtendScreenToAccountHomeScreen,
                NavRoute.AutoPayAllSetToAccountHomeScreen, NavRoute.ChoosePaymentScreenToAccountHomeScreen,
                NavRoute.EditPaperlessBillingScreenToAccountHomeScreen, NavRoute.PaperlessBillingScreenToAccountHomeScreen,
            ).forEach { route ->
                composable(route.route) {
                    AccountHomeScreen.Render(
                        navigate = navigate,
                        viewModel = hiltViewModel(),
                        navController = nav,
                        saveData = { key, data, _ -> nav.currentBackStackEntry?.savedStateHandle?.set(key, data) },
                    )
                }
            }
            composable(NavRoute.AccountHomeToAboutMyServiceScreen.route) {
                AboutScreen.render(viewModel = hiltViewModel())
            }
        }
    }
}
