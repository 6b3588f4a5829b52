package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places an element between elementAbove's bottom and the parent's bottom, centred horizontally
 * within elementAbove's start and end.
 */
class ButtonBottomConstraint(
    private val elementAbove: ConstrainedLayoutReference
) {
    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(elementAbove.bottom)                 // 贴上方元素底部
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)      // 贴父容器底部
        constrainAs.start.linkTo(elementAbove.start)           // 对齐上方元素起始边
        constrainAs.end.linkTo(elementAbove.end)                   // 对齐上方元素结束边
    }
}
