package app.navigation

import androidx.navigation.NavHostController

object LogoutNavigation {
    /**
     * Opens the login screen with the whole back stack cleared, so Back cannot return to signed-in screens. The
     * login entry's saved state holds [source] under [trigger], telling the login screen why the user was signed out.
     */
    fun logout(navController: NavHostController, trigger: String, source: String) {
        navController.navigate(NavRoute.SplashToLoginScreen.route) {
            popUpTo(0)
            launchSingleTop = true
        }
        navController.currentBackStackEntry?.savedStateHandle?.set(trigger, source)
    }
}
