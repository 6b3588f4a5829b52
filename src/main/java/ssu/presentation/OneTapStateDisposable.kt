package ssu.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Marks the one-tap flow inactive once it leaves the composition. */
class OneTapStateDisposable(private val state: MutableState<Boolean>) : DisposableEffectResult {
	/**
	 * Clearing the flag makes pending one-tap callbacks ignore their results after disposal.
	 */
	override fun dispose() {
		state.value = false
	}
}
