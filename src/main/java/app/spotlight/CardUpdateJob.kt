package app.spotlight

import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import timber.log.Timber

/**
 * CardUpdateJob emits [newCards] to the cards flow.
 * When some of the new cards have titles not found in [cards],
 * the loading and dismissed flags are updated first.
 */
class CardUpdateJob(
    private val cards: List<Card>?,
    private val newCards: List<Card>,
    private val viewModel: HomeViewModel
) {
    suspend operator fun invoke() {
        // A null or empty previous list skips the title comparison and leaves the loading and
        // dismissed flags alone.
        if (cards.isNullOrEmpty()) {
            viewModel.cardsFlow.emit(newCards)
        } else {
            // Cards are matched by title only, so a changed card that keeps its title does not
            // count as new.
            val currentCardsTitle = cards.map { it.title }.toMutableSet()
            val cardsOfTitleNotAdded = newCards.filter { newCard ->
                !currentCardsTitle.contains(newCard.title)
            }
            if (cardsOfTitleNotAdded.isNotEmpty()) {
                Timber.tag("SpotlightImp").d("Updating the cards!!!")
                viewModel.setLoading(false)
                viewModel.setSpotlightDismissed(true)
            }
            // newCards is emitted even when every title was already present.
            viewModel.cardsFlow.emit(newCards)
        }
    }
}
