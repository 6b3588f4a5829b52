package spotlight.components

import androidx.compose.runtime.mutableStateMapOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object LoadingProgressStore {
    // Initial state, restored by resetProgress()
    private var initialProgress = mutableStateMapOf(
        "ops" to "progress",
        "spotlightAPI" to "progress",
        "qoe" to "progress"
    )
    private val progressFlow = MutableStateFlow<Map<String, String>>(initialProgress)
    private val progressState: StateFlow<Map<String, String>> = progressFlow.asStateFlow()

    fun getProgressState(): StateFlow<Map<String, String>> = progressState

    fun updateProgress(key: String, value: String) {
        // Each update copies into a new map, so initialProgress is never changed. Writing a value
        // a key already holds emits nothing, because StateFlow compares values by equality.
        progressFlow.update { currentData ->
            currentData.toMutableMap().apply {
                put(key, value)
            }
        }
    }

    /** The store itself, for callers that reach it as LoadingProgressStore.instance. */
    val instance: LoadingProgressStore
        get() = this

    /** True once every step of the home loading has reported "done". */
    fun isCompleted(): Boolean = progressFlow.value.values.all { it == "done" }

    fun isOpsDone(): Boolean {
        // False while "ops" is missing or holds any value other than "done".
        return progressFlow.value["ops"] == "done"
    }

    fun resetProgress() {
        // Restores the three "progress" entries. Nothing is emitted if the current map already
        // equals them.
        progressFlow.value = initialProgress
    }
}
