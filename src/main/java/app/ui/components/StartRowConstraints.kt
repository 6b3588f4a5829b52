/*
 * Constraint block for the leading element of a row: it spans from the parent start to the
 * referenced element's start, is vertically centred in the parent and fills the width between
 * those links.
 */
package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class StartRowConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        with(ref) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(reference.start)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
