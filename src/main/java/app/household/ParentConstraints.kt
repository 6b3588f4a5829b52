package app.household

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Lambda referenced by [HouseholdProfilesContent.composeContent].
 * Constrains the header column to the top, start and end of the parent.
 */
internal object ParentConstraints : (ConstrainScope) -> Unit {
    /**
     * The top edge and both horizontal edges are anchored to the parent with zero margin. The
     * header's height comes from its content.
     */
    fun constrainToParent(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        val dimension = Dimension.Companion
        constrainScope.width = dimension.fillToConstraints
        constrainScope.height = dimension.wrapContent
    }

    /**
     * Because the object holds no state, one shared instance serves every caller.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        constrainToParent(constrainScope)
    }
}
