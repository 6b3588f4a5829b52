/*
 * Click callback for the edit-device action. It debounces taps against a shared timestamp, then
 * logs the click and turns off the profile animation. It also stores the pager's current page as
 * the pending selection and navigates to the edit route for the profile at index.
 */
package app.ui.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableLongState
import app.navigation.NavRoute.ProfilesToBrataVio
import app.profile.ProfilesViewModel
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import kotlin.jvm.internal.Ref

class EditDeviceClickHandler(
    private val lastClick: MutableLongState,
    private val screenName: Ref.ObjectRef<String?>,
    private val viewModel: ProfilesViewModel,
    private val list: List<ProfileNode>,
    private val listState: PagerState,
    private val onNavigate: (String) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignores clicks that follow the previous accepted click within one second.
        if (currentTimeMillis - lastClick.longValue > 1000) {
            lastClick.longValue = currentTimeMillis
            // screenName.element must already hold a name (for example one set by
            // ProfileViewEventSelector), otherwise the !! throws.
            CMAAnalytics.logAction(screenName.element!!, "onclick-Edit Device")
            viewModel.getAnimationData().disableAnimation.value = true
            // indexOf returns the first node equal to the one at currentPage, so with duplicate
            // equal nodes the stored index can be lower than currentPage.
            viewModel.setPendingSelectedIndex(list.indexOf(list[listState.currentPage]))
            // Route is route/pid/encoded name/avatarId; a null profile puts the literal text null
            // in the name segment.
            onNavigate(
                "${ProfilesToBrataVio.route}/${list[index].profileItem.pid}/${
                    list[index].profileItem.profile?.let { it.encodeProfileName() }
                }/${list[index].profileItem.avatarId}"
            )
        }
    }
}
