package app.household

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import w1.D_2
import w1.v_2

/**
 * Lambda referenced by [HouseholdProfilesContent.composeContent].
 * Constrains the column between two sibling layout references.
 */
internal class SiblingConstraints(
    private val topRef: ConstrainedLayoutReference,
    private val bottomRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * The top edge links to topRef and the bottom edge to bottomRef. Both sides are pinned to the
     * parent.
     */
    fun constrainBesideSibling(constrainScope: ConstrainScope) {
        v_2.b(constrainScope.f(), topRef.b(), 0f, 0f, 6, null)
        v_2.b(constrainScope.a(), bottomRef.e(), 0f, 0f, 6, null)
        D_2.a(constrainScope.e(), constrainScope.d().d(), 0f, 0f, 6, null)
        D_2.a(constrainScope.c(), constrainScope.d().c(), 0f, 0f, 6, null)
        val dimension = Dimension.Companion
        constrainScope.g(dimension.c())
        constrainScope.h(dimension.b())
    }

    /**
     * The refs are fixed at construction, so a new instance is needed whenever either ref changes.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        constrainBesideSibling(constrainScope)
    }
}
