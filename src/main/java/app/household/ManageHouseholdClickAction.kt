package app.household

import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.MutableLongState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import kotlin.jvm.internal.Ref

/** Click handler for [ManageHouseholdClickModifier]; ignores taps within a second of the last one, logs the action, updates the view model and calls back with the profile value. */
internal class ManageHouseholdClickAction(
    private val timestamp: MutableLongState,
    private val viewModel: HouseholdProfilesViewModel,
    private val item: ProfileItem,
    private val profileId: Ref.LongRef,
    private val onClick: (Offset) -> Unit
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()
        // The gap must exceed 1000 ms. Rejected taps neither log nor move the timestamp.
        if (now - timestamp.longValue > 1000) {
            timestamp.longValue = now
            // Logged once per accepted tap, before the view model or callback run.
            CMAAnalytics.logAction("manage_my_household", "select-Manage my household")
            // A null avatarId falls back to tab 1.
            viewModel.currentTab = item.avatarId ?: 1
            viewModel.profileId = profileId.element
            onClick(Offset(profileId.element))
        }
    }
}
