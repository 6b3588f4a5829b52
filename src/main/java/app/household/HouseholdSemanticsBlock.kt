package app.household

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/** Semantics block that registers the measurer as design info provider. */
internal class HouseholdSemanticsBlock(
    private val helper: Measurer
) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Exposes the measurer's design info through the semantics tree.
        receiver.designInfoProvider = helper
    }
}
