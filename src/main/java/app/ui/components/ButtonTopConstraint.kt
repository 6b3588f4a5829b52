package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places an element between the parent's top and elementBelow's top, centred horizontally across the
 * parent.
 */
class ButtonTopConstraint(
    private val elementBelow: ConstrainedLayoutReference
) {
    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)            // 贴父容器顶部
        constrainAs.bottom.linkTo(elementBelow.top)                 // 贴下方元素顶部
        constrainAs.start.linkTo(constrainAs.parent.start)        // 对齐父容器起始边
        constrainAs.end.linkTo(constrainAs.parent.end)            // 对齐父容器结束边
    }
}
