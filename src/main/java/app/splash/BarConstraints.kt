/*
 * Links all four edges of a ConstraintLayout child to its parent, so a wrap-content child is
 * centered both ways.
 */
package app.splash

import androidx.constraintlayout.compose.ConstrainScope

internal class BarConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
