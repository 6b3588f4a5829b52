/*
 * Implements AuthNavigation on a NavHostController. The forced-upgrade screen is opened with the
 * back-stack options below applied, and the login path is handed to LogoutNavigation along with
 * two fixed string tags.
 */
package app.navigation2

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.navigation.LogoutNavigation
import app.navigation.NavRoute

class AuthNavigator(
    private val navigationController: NavHostController
) : AuthNavigation {

    override fun openForceUpgrade() {
       navigationController.navigate(NavRoute.ToForcedUpgradeScreen.route) {
            navigateWithDefaults()
        }
    }

    /**
     * Does not navigate directly. LogoutNavigation decides how to use the controller and the tags.
     */
    override fun navigateToLogin() {
        LogoutNavigation.logout(
            navigationController,
            "logout_trigger",
            "logout_maui"
        )
    }

    // Clears the whole back stack.
    private fun NavOptionsBuilder.navigateWithDefaults() {
        popUpTo(0)
    }
}
