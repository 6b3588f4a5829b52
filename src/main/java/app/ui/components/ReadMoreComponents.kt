/*
 * Picks a read-more screen by numeric id. Ids 1000 to 1005 each map to one screen, and any other
 * id renders nothing. Network state is collected with lifecycle awareness and passed to the
 * offline screens, together with stored content lambdas.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.permissions.PrivacyAndDataCollection_I
import app.permissions.PrivacyAndDataCollection_II
import ssu.presentation.NetworkOfflineScreen
import ssu.presentation.NetworkViewModel
import ssu.presentation.NotEligibleForSSUScreen

/**
 * @param screenId id of the intended screen
 * @param onLinkClick function to call when links should be navigated to
 * @param networkViewModel [NetworkViewModel] for observing network state
 */
@Composable
fun ReadMoreScreen(screenId: Int, onLinkClick: (String) -> Unit = {}, networkViewModel: NetworkViewModel) {
    // Collected before the when, so it runs for every id, even though only 1002 to 1004 use it.
    val networkState by networkViewModel.networkState.collectAsStateWithLifecycle()

    when (screenId) {
        1000 -> {
            PrivacyAndDataCollection_I()
        }

        1001 -> {
            PrivacyAndDataCollection_II()
        }

        // The cast throws ClassCastException during composition if the stored value is not a
        // composable lambda.
        1002 -> {
            NetworkOfflineScreen(networkState, ReadMoreScreenSingletons.INSTANCE.readMoreLambda1 as @Composable () -> Unit)
        }

        1003 -> {
            NetworkOfflineScreen(networkState, ReadMoreScreenSingletons.INSTANCE.readMoreLambda2 as @Composable () -> Unit)
        }

        1004 -> {
            NetworkOfflineScreen(networkState, ReadMoreScreenSingletons.INSTANCE.readMoreLambda3 as @Composable () -> Unit)
        }

        // The only branch that uses onLinkClick. With the default no-op, link taps do nothing.
        1005 -> {
            NotEligibleForSSUScreen(onLinkClick)
        }
    }
}
