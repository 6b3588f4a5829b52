/*
 * Attaches each of the child's four edges to the same parent edge, so a wrap-content child sits
 * centered.
 */
package app.splash

import androidx.constraintlayout.compose.ConstrainScope

internal class LabelConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
