package app.household

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import w1.D_2
import w1.v_2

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
        v_2.b(constrainScope.f(), constrainScope.d().e(), 0f, 0f, 6, null)
        D_2.a(constrainScope.e(), constrainScope.d().d(), 0f, 0f, 6, null)
        D_2.a(constrainScope.c(), constrainScope.d().c(), 0f, 0f, 6, null)
        val dimension = Dimension.Companion
        constrainScope.g(dimension.c())
        constrainScope.h(dimension.b())
    }

    /**
     * Because the object holds no state, one shared instance serves every caller.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        constrainToParent(constrainScope)
    }
}
