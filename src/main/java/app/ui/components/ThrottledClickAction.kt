package app.ui.components

import androidx.compose.runtime.MutableLongState

/**
 * 点击节流：距上次点击超过1秒才执行
 * @param lastClick 上次点击时间
 * @param action 回调
 */
class ThrottledClickAction(
    private val lastClick: MutableLongState,
    private val action: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // A click needs more than 1000 ms since the last one; ignored clicks leave lastClick
        // unchanged, so they don't extend the wait: with clicks at 0, 600 and 1100 ms, only 600
        // is dropped.
        if (currentTime - lastClick.longValue > 1000) {
            lastClick.longValue = currentTime
            action.invoke()
        }
    }
}
