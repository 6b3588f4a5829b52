/*
 * Ties a child's top, bottom, start and end to the parent's, centering a wrap-content child or
 * stretching a fill one.
 */
package app.splash

import androidx.constraintlayout.compose.ConstrainScope

internal class ChildFillConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
