/*
 * Keeps the view index in Compose state, seeded from savedViewIndex; setIndex updates that state,
 * then hands the raw value to store.
 */
package app.state

import androidx.compose.runtime.mutableStateOf

class ViewStateHolder(
    savedViewIndex: ViewIndex,
    private val store: (index: Int) -> Unit,
) : IndexedState {
    private val indexState = mutableStateOf(savedViewIndex)

    override val index get() = indexState.value.index

    fun setIndex(value: Int) {
        indexState.value = ViewIndex(value)
        store(value)
    }
}
