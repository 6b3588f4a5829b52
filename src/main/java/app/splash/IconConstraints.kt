/*
 * Constrains every edge of the child to the matching parent edge, centering it horizontally and
 * vertically when wrap-content.
 */
package app.splash

import androidx.constraintlayout.compose.ConstrainScope

internal class IconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
