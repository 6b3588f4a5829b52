/*
 * Holds Compose state for an expandable item: an index that starts at -1, an alpha that starts at
 * 1, and a nullable float that is readable from outside but not writable. Each public property
 * reads and writes a private state object, so composables that read it recompose when it changes.
 */
package app.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

class ExpandState {
    val stateHolder = MutableInteractionSource()

    var index: Int
        get() = indexState.intValue
        set(value) { indexState.intValue = value }

    val floatValue: Float?
        get() = floatValueState.value

    var alpha: Float
        get() = alphaState.floatValue
        set(value) { alphaState.floatValue = value }

    private val floatValueState: MutableState<Float?> = mutableStateOf(null)
    private val expanded: MutableState<Boolean> = mutableStateOf(false)
    private val alphaState: MutableFloatState = mutableFloatStateOf(1f)
    private val visible: MutableState<Boolean> = mutableStateOf(false)
    private val indexState: MutableIntState = mutableIntStateOf(-1)

    /** Sets [index], for callers that use the setter form. */
    @JvmName("updateIndex")
    fun setIndex(value: Int) {
        // Given the JVM name updateIndex because the property setter for index already takes
        // setIndex(int).
        index = value
    }

    /** Sets [alpha], for callers that use the setter form. */
    @JvmName("updateAlpha")
    fun setAlpha(value: Float) {
        // Renamed for the same reason, since setAlpha(float) belongs to the alpha property.
        alpha = value
    }

    companion object
}
