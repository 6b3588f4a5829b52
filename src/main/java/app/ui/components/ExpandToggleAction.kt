/*
 * Flips a Boolean state and marks the constraint set dirty; a measure pass that reads that state,
 * like ConstraintMeasurePolicy's, then reruns.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * 辅助元素变化时请求重新测量
 * @param expanded 切换以触发重新测量的状态
 * @param state 约束集，标记为需要更新
 */
class ExpandToggleAction(
    private val expanded: MutableState<Boolean>,
    private val state: ConstraintSetForInlineDsl,
) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
        state.knownDirty = true
    }
}
