/*
 * Turns a tap on a profile item into an "instant" item-click call, passing whether the node is
 * paused, its pid (0 when null), the node and its index.
 */
package app.ui.components

import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.data.local.model.profileStatus

class ProfileItemClickAction(
    private val onItemClick: (String, Boolean, Int, ProfileNode, Int) -> Unit,
    private val node: ProfileNode,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        val isPaused = node.profileStatus == SyncState.PAUSED
        onItemClick("instant", isPaused, node.profileItem.pid ?: 0, node, index)
    }
}
