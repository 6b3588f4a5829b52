/*
 * Picks the analytics screen name for the profile at index from two facts: whether it has node
 * devices and whether masterBit is true. It stores the name in the shared screenName reference and
 * reports it to the view model.
 */
package app.ui.components

import app.profile.ProfilesViewModel
import com.zentano.cma.core.data.local.model.ProfileNode
import kotlin.jvm.internal.Ref

class ProfileViewEventSelector(
    private val screenName: Ref.ObjectRef<String?>,
    private val list: List<ProfileNode>,
    private val index: Int,
    private val viewModel: ProfilesViewModel
) {
    operator fun invoke() {
        screenName.element = if (list[index].nodeDevices.isNotEmpty()) {
            // masterBit is compared with true, so a null masterBit counts as not master.
            if (list[index].profileItem.masterBit == true)
                "profiles_viewprofile_masterprofile_with_devices"
            else
                "profiles_viewprofile_with_devices"
        } else {
            if (list[index].profileItem.masterBit == true)
                "profiles_viewprofile_masterprofile_nodevices"
            else
                "profiles_viewproile_householdprofile_nodevices"
        }
        viewModel.checkScreen(screenName.element!!)
    }
}
