/*
 * Pins a composable to the top-start corner of its ConstraintLayout parent with no margins, its
 * width wrapping its content.
 */
package tvhome

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private class ConstrainToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            width = Dimension.wrapContent
        }
    }
}
