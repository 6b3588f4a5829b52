/*
 * Callback run when a device item reports its position. It disables the profile animation, and on
 * success stores the pager's current page as the pending selection. It then forwards the position
 * to onEvent as a JSON payload.
 */
package app.ui.components

import androidx.compose.foundation.pager.PagerState
import app.profile.ProfilesViewModel
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.ItemPosition
import com.zentano.cma.core.data.local.model.ProfileNode
import kotlinx.serialization.json.Json

class ItemPositionChangeHandler(
    private val viewModel: ProfilesViewModel,
    private val list: List<ProfileNode>,
    private val listState: PagerState,
    private val onEvent: (String, String, Boolean) -> Unit
) : (Boolean, ItemPosition) -> Unit {
    override fun invoke(success: Boolean, itemPositionXY: ItemPosition) {
        viewModel.getAnimationData().disableAnimation.value = true
        if (success) viewModel.setPendingSelectedIndex(list.indexOf(list[listState.currentPage]))
        val gson = Gson()
        // Round-trips through Gson so every slash in the serialized fields becomes the marker @$@
        // before kotlinx serialization encodes the result.
        val escapedPosition = gson.fromJson(Gson().toJson(itemPositionXY).replace("/", "@$@"), ItemPosition::class.java)
        onEvent("device_item_position", Json.encodeToString(ItemPosition.serializer(), escapedPosition), true)
    }
}
