/*
 * Links the child's four edges to the parent's, centering a wrap-content child along both axes.
 */
package app.splash

import androidx.constraintlayout.compose.ConstrainScope

internal class TextConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
