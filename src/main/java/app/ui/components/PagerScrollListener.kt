/*
 * Picks the profile animation for the view model when a pager offset changes. The offset value
 * itself is not used; only the gateway type and the node's master bit decide.
 */
package app.ui.components

import app.profile.ProfilesViewModel
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.WiFiUtils

internal class PagerScrollListener(
    private val node: ProfileNode,
    private val viewModel: ProfilesViewModel
) : (Float) -> Unit {
    override fun invoke(offset: Float) {
        // Only a masterBit that is exactly false takes this branch; null or true goes to
        // profile_bottom_up, as does any other Wi-Fi type.
        if (WiFiUtils().getSmartWifiType() == "account_with_gateway_wifi6" && node.profileItem.masterBit == false) {
            viewModel.updateAnimation("profile_pause_in")
        } else {
            viewModel.updateAnimation("profile_bottom_up")
        }
    }
}
