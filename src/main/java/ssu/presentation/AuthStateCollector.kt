package ssu.presentation

import app.ui.UiEvent
import app.ui.components.ExpandState
import kotlinx.coroutines.flow.FlowCollector

/** Moves the expand state to the step that belongs to each collected UI event. */
class AuthStateCollector(private val stateHolder: ExpandState) : FlowCollector<UiEvent> {
	/**
	 * Close goes to step 2, Submit to step 0 and Retry to step 4. Any other event leaves the index
	 * unchanged.
	 */
	suspend fun mapAuthState(event: UiEvent) {
		if (event == UiEvent.Close) {
			stateHolder.setIndex(2)
		} else {
			if (event == UiEvent.Submit) {
				stateHolder.setIndex(0)
			} else {
				if (event == UiEvent.Retry) {
					stateHolder.setIndex(4)
				}
			}
		}
	}

	override suspend fun emit(value: UiEvent) {
		mapAuthState(value)
	}
}
