/*
 * Passes the profile's masterBit and whether it has node devices to logProfileScreen.
 */
package app.ui.components

import com.zentano.cma.core.data.local.model.ProfileNode

class ProfileNodeBitUpdater(
    private val list: List<ProfileNode>,
    private val index: Int
) {
    operator fun invoke() {
        logProfileScreen(list[index].profileItem.masterBit, list[index].nodeDevices.isNotEmpty())
    }
}
