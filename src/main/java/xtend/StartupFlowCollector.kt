package xtend

import app.ui.UiEvent

/**
 * Sends a [UiEvent.Logout] event through the view model's refresh channel.
 *
 * @see ExtendViewModel
 */
internal suspend fun startupFlowCollector(extendViewModel: ExtendViewModel) {
    // This suspends until the channel accepts the event.
    extendViewModel.refreshChannel.send(UiEvent.Logout)
}
