package app.spotlight

import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import kotlinx.coroutines.flow.FlowCollector

/**
 * CardCountCollector handles a list of [Card]
 * and emits the count to [wiFiStateFlow].
 */
class CardCountCollector(private val viewModel: HomeViewModel) : FlowCollector<List<Card>> {

    override suspend fun emit(value: List<Card>) {
        forwardCardCount(value)
    }

    suspend fun forwardCardCount(cards: List<Card>) {
        // The value sent is the number of cards, not a Wi-Fi state, and is zero for an empty list.
        viewModel._cardCount.emit(cards.size)
    }
}
