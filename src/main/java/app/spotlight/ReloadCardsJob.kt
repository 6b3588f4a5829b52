package app.spotlight

import app.ui.UiEvent
import kotlinx.coroutines.CoroutineScope

/**
 * ReloadCardsJob sends a Logout UI event and increments the session count.
 */
class ReloadCardsJob(private val viewModel: HomeViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // This goes to cardRefreshFlow, not to refreshRequests, which carries chat launches.
        viewModel.cardRefreshFlow.send(UiEvent.Logout)
        viewModel.appRatingUseCase.incrementSessionCount()
    }
}
