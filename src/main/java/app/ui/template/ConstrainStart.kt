package app.ui.template

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Passed to constrainAs; it holds no state, so one instance serves every call.
 */
internal object ConstrainStart : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {

        // Pin to the parent's start and center vertically in the parent
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
