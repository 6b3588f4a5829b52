package app.household

import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.MutableLongState
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import kotlin.jvm.internal.Ref

/** Click handler for [ProfileAvatarClickModifier]; ignores taps within a second of the last one, then updates the view model and calls back with the profile value. */
internal class ProfileAvatarClickAction(
    private val timestamp: MutableLongState,
    private val viewModel: HouseholdProfilesViewModel,
    private val item: ProfileItem,
    private val profileId: Ref.LongRef,
    private val onClick: (Offset) -> Unit
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()
        // The gap must exceed 1000 ms, so a tap exactly one second later is dropped. Dropped taps
        // leave the timestamp unchanged.
        if (now - timestamp.longValue > 1000) {
            timestamp.longValue = now
            // A null avatarId falls back to tab 1.
            viewModel.currentTab = item.avatarId ?: 1
            viewModel.profileId = profileId.element
            onClick(Offset(profileId.element))
        }
    }
}
