/*
 * Places a composable just above an anchor in a ConstraintLayout: its start sits 3 dp past the
 * anchor's start and its bottom 5 dp above the anchor's top, with its width wrapping its content.
 */
package tvhome

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainToAnchor(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(anchor.start, margin = 3.dp)
            bottom.linkTo(anchor.top, margin = 5.dp)
            width = Dimension.wrapContent
        }
    }
}
