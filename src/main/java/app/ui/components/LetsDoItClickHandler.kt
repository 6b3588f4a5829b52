/*
 * Click callback for the "Let's do it" action. After disabling the profile animation, it sets the
 * animating flag when the view model has no nodes. Otherwise it clears that flag, stores the
 * pending pager selection, logs the click and navigates to the profile's route.
 */
package app.ui.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import app.navigation.NavRoute.ProfilesToBrataVio
import app.profile.ProfilesViewModel
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import kotlin.jvm.internal.Ref

class LetsDoItClickHandler(
    private val viewModel: ProfilesViewModel,
    private val animating: MutableState<Boolean>,
    private val list: List<ProfileNode>,
    private val listState: PagerState,
    private val screenName: Ref.ObjectRef<String?>,
    private val onNavigate: (String) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.getAnimationData().disableAnimation.value = true
        // With no nodes, only animating is set to true and no navigation or logging happens.
        if (viewModel.getAllNodes().isEmpty()) {
            animating.value = true
        } else {
            animating.value = false
            viewModel.setPendingSelectedIndex(list.indexOf(list[listState.currentPage]))
            // screenName.element must be set beforehand or the !! throws.
            CMAAnalytics.logAction(screenName.element!!, "onclick-Let's do it")
            // Route segments are route, pid, encoded profile name (or the text null), and
            // avatarId.
            onNavigate(
                "${ProfilesToBrataVio.route}/${list[index].profileItem.pid}/${
                    list[index].profileItem.profile?.let { it.encodeProfileName() }
                }/${list[index].profileItem.avatarId}"
            )
        }
    }
}
