/*
 * Debounced handler for the edit action on a profile page, usable directly as a `() -> Unit`
 * callback. An accepted click logs an analytics action, turns off the view model's animation flag,
 * stores the selected page index and the display name, and then navigates by passing a built route
 * string to `onProfileSelected`.
 */
package app.ui.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableLongState
import app.navigation.NavRoute
import app.profile.ProfilesViewModel
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import kotlin.jvm.internal.Ref

class EditClickAction(
    private val lastClick: MutableLongState,
    private val screenName: Ref.ObjectRef<String>,
    private val viewModel: ProfilesViewModel,
    private val nodes: List<ProfileNode>,
    private val pagerState: PagerState,
    private val index: Int,
    private val onProfileSelected: (String) -> Unit,
) : () -> Unit {
    fun onClick() {
        val currentTime = System.currentTimeMillis()
        // Ignore new clicks for 1000 ms
        if ((currentTime - lastClick.longValue) > 1000L) {
            lastClick.longValue = currentTime
            CMAAnalytics.logAction(screenName.element, "onclick-Edit")
            viewModel.getAnimationData().disableAnimation.value = true
            // The selected index comes from the pager's current page, while the name and route
            // below come from `index`.
            viewModel.setSelectedIndex(nodes.indexOf(nodes[pagerState.currentPage]))
            AppState.personNameForDisplay = nodes[index].profileItem.profile ?: ""
            val item = nodes[index].profileItem
            // Example route: pid 5.0 and avatarId 3 give ".../5/<encoded
            // name>/3/<masterBit>/PROFILES"; a null pid becomes 0.
            onProfileSelected("${NavRoute.ProfilesToAddPersonName.route}/${item.pid?.toInt() ?: 0}/${item.profile?.let { it.encodeProfileName() }}/${item.avatarId}/${item.masterBit}/PROFILES")
        }
    }

    override fun invoke() {
        onClick()
    }
}
