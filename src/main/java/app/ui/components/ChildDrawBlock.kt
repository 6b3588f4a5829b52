/*
 * Sets a ConstraintLayout Measurer as the designInfoProvider semantics property of whatever
 * semantics block applyTo receives.
 */
package app.ui.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class ChildDrawBlock(private val applier: Measurer) {

    fun applyTo(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = applier
    }
}
