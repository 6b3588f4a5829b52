/*
 * Runs a constraint-layout tooling call with the stored helper each time Compose invokes this
 * block on a semantics receiver.
 */
package app.ui.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver as D_2
import androidx.constraintlayout.compose.ToolingUtilsKt as C_2
import androidx.constraintlayout.compose.Measurer as y_2

private class DrawContentBlock(private val helper: y_2) : (D_2) -> Unit {
    override fun invoke(drawScope: D_2) {
        C_2.a(drawScope, helper)
    }
}
