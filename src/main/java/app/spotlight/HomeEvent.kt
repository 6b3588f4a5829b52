package app.spotlight

/**
 * User actions on home that HomeViewModel.onEvent turns into navigation: the bill pay, quick pay,
 * auto pay and support links, and the action button of the current card in each of its states.
 */
sealed class HomeEvent {
    data object BillPayEvent : HomeEvent()
    data object QuickPayEvent : HomeEvent()
    data object AutoPayEvent : HomeEvent()
    data object SupportEvent : HomeEvent()
    data object DefaultActionClicked : HomeEvent()
    data object PendingActionClicked : HomeEvent()
    data object DoneActionClicked : HomeEvent()
    data object FailedActionClicked : HomeEvent()
}

/** State of the current card's action: not started, waiting for the backend, done or failed. */
sealed class CardActionState {
    data object Default : CardActionState()
    data object Pending : CardActionState()
    data object Done : CardActionState()
    data object Failed : CardActionState()
}
