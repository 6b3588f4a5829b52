package app.ui.template

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Used for the Help link, placing it opposite the back button.
 */
internal object ConstrainEnd : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Pin to the parent's end and center vertically in the parent
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)

    }
}
