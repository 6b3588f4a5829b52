package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.permissions.PrivacyAndDataCollectionI
import app.permissions.PrivacyAndDataCollectionII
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
    // Collected with lifecycle awareness, so updates arrive only while the lifecycle is at least
    // STARTED.
    val networkState by networkViewModel.networkState.collectAsStateWithLifecycle()

    // Ids 1000 to 1005 each pick a screen, and any other id renders nothing. 1002 to 1004 show the
    // same offline screen with different lambdas.
    when (screenId) {
        1000 -> {
            PrivacyAndDataCollectionI()
        }

        1001 -> {
            PrivacyAndDataCollectionII()
        }

        1002 -> {
            NetworkOfflineScreen(networkState, ReadMoreScreenSingletons.readMoreLambda1)
        }

        1003 -> {
            NetworkOfflineScreen(networkState, ReadMoreScreenSingletons.readMoreLambda2)
        }

        1004 -> {
            NetworkOfflineScreen(networkState, ReadMoreScreenSingletons.readMoreLambda3)
        }

        1005 -> {
            NotEligibleForSSUScreen(onLinkClick)
        }
    }
}
