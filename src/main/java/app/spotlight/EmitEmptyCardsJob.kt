package app.spotlight

import kotlinx.coroutines.CoroutineScope

/**
 * EmitEmptyCardsJob emits an empty list to the cards flow.
 */
class EmitEmptyCardsJob(private val viewModel: HomeViewModel) {
    /**
     * Replaces whatever list cardsFlow holds with an empty one.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.cardsFlow.emit(emptyList())
    }
}
