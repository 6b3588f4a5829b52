/*
 * Binds top, bottom, start and end to the parent's edges, so the child is centered, or stretched
 * when its dimensions fill.
 */
package app.splash

import androidx.constraintlayout.compose.ConstrainScope

internal class ParentFillConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
