package app.graph

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.navigation.NavRoute
import app.splash.InitiateSplashScreen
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
        val navigate: (String) -> Unit = { route -> nav.navigate(route) }
        NavHost(
            navController = nav,
            startDestination = if (isLoadMainScreen) NavRoute.SplashToGreetingScreen.route else NavRoute.StartToSplashScreen.route,
        ) {
            composable(NavRoute.StartToSplashScreen.route) {
                InitiateSplashScreen.render(onNavigate = navigate, navController = nav, sharedViewModel = homeViewModel)
            }
        }
    }
}
