/*
 * Click handler that logs out through the view model first, then navigates to the
 * greeting-to-login route.
 */
package app.splash

import apploading.AppLoadingViewModel
import app.navigation.NavRoute

internal class OnClickNavigate(
    private val viewModel: AppLoadingViewModel,
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.logout()
        onNavigate.invoke(NavRoute.GreetingToLoginScreen.route)
    }
}
