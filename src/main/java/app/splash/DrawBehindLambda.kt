package app.splash

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Exposes the measurer as design info in the semantics of the layout.
 */
class DesignInfoSemantics(
        private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit
{
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // This makes the measurer available through semantics for design tooling.
        receiver.designInfoProvider = measurer
    }
}
