/*
 * Places a composable vertically between two siblings: its top is linked to topRef's bottom and
 * its bottom to bottomRef's top, and horizontally it spans the parent. HouseholdProfilesContent
 * rebuilds the instance when either reference changes.
 */
package app.household

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Lambda referenced by [HouseholdProfilesContent.composeContent].
 * Constrains the column between two sibling layout references.
 */
internal class SiblingConstraints(
    private val topRef: ConstrainedLayoutReference,
    private val bottomRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    fun constrainBesideSibling(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(topRef.bottom)
        constrainScope.bottom.linkTo(bottomRef.top)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        val dimension = Dimension.Companion
        // With fillToConstraints, the width follows the parent's start-to-end span. The height
        // wraps its content inside the vertical links.
        constrainScope.width = dimension.fillToConstraints
        constrainScope.height = dimension.wrapContent
    }

    override fun invoke(constrainScope: ConstrainScope) {
        constrainBesideSibling(constrainScope)
    }
}
