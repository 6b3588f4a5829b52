/*
 * Constraint block for the trailing element of a row: it starts after the referenced element, ends
 * at the parent end and is vertically centred between parent top and bottom.
 */
package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class EndRowConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        with(ref) {
            start.linkTo(reference.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
            // preferredWrapContent wraps the content but lets the width shrink to fit between the
            // start and end links.
            width = Dimension.preferredWrapContent
            height = Dimension.wrapContent
        }
    }
}
