package app.wifi.extender

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/**
 * How far the Wi-Fi status pulse has got: the view network model advances it (to 0.2 and step 1) when the first
 * status arrives, and PulsingCircle restarts its animation whenever progress changes. Observable, so a change
 * recomposes the circle.
 */
object PulseProgressState {
    @set:JvmName("updateProgress")
    var progress by mutableFloatStateOf(0f)
        private set
    var iteration by mutableIntStateOf(1)
        private set

    fun setProgress(value: Float) {
        progress = value
    }

    fun setStep(step: Int) {
        iteration = step
    }
}
