/*
 * Links all four edges of a child to the parent's matching edges, centering it within the parent
 * on both axes.
 */
package app.ui.template

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainFill : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)

    }
}
