/*
 * When a profile item is tapped, this resets loading and records the pending pid and scroll index
 * in the view model. It then logs the tap position as JSON and stores a NavRoute made from
 * view-model values and the header position in boundsRef. Last, it navigates to one of two routes,
 * chosen by WiFiUtils().isDeviceManagementSupported().
 */
package app.household

import androidx.compose.ui.geometry.Offset
import app.navigation.HomeTargets
import com.google.gson.Gson
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.ItemPosition
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.Json

/**
 * Lambda referenced by [HouseholdProfilesContent.composeContent].
 * Handles profile item click position capture and navigation.
 */
internal class ProfilePositionHandler(
    private val viewModel: HouseholdProfilesViewModel,
    private val node: ProfileNode,
    private val index: Int,
    private val logEvent: (String, Any, Boolean) -> Unit,
    private val boundsRef: Ref.LongRef,
    private val onNavigate: (String) -> Unit,
) : (Offset) -> Unit {
    fun onPositionChanged(packed: Long) {
        viewModel.setLoading(false)

        // A null pid is recorded as 0.
        viewModel.setPendingIndex(node.profileItem.pid ?: 0)
        viewModel.scrollPosition = index

        // The high 32 bits of packed hold x and the low 32 bits hold y, both as float bits. For
        // example, 0x3F800000_40000000 unpacks to (1.0, 2.0).
        val pos = ItemPosition(
            java.lang.Float.intBitsToFloat((packed shr 32).toInt()),
            java.lang.Float.intBitsToFloat((packed and 0xFFFFFFFFL).toInt())
        )
        val appUtil = AppUtil
        val json = Json.Default
        val gson = Gson()
        // The position is serialised with Gson, has "/" replaced by "@$@", and is parsed back. The
        // result is then encoded with kotlinx Json for logEvent, with the flag set to true.
        val positionJson = Gson().toJson(pos)
        val itemPosition = gson.fromJson(
            positionJson.replace("/", "@\$@", false),
            ItemPosition::class.java
        )
        json.serializersModule
        logEvent.invoke(
            "item_position",
            json.encodeToString(ItemPosition.serializer(), itemPosition),
            true
        )

        val bounds = boundsRef.element
        val selectedIndex = viewModel.getSelectedIndex()
        val listOffset = viewModel.getListOffset()
        // boundsRef holds the header position written by LayoutCoordinatesCapture. It is read at
        // tap time, not at construction.
        viewModel.setNavRoute(NavRoute(listOffset, selectedIndex, bounds, NavOrigin.Profile))

        // The managed route includes index and the overview route does not. For example, index 2
        // and pid 7 give ".../2/7/<encoded name>/0/false/MANAGE_MY_HOUSEHOLD" when avatarId and
        // masterBit are null.
        if (WiFiUtils().isDeviceManagementSupported()) {
            val pagerState = AppState
            pagerState.profilePagerState = viewModel.getPagerState()
            pagerState.profilePagerState = viewModel.getPagerState()
            val navUrl = HomeTargets.ManagedProfile.route
            onNavigate.invoke(
                navUrl + "/" +
                    index + "/" +
                    (node.profileItem.pid ?: 0) + "/" +
                    encodeProfileName(node.profileItem.profile ?: "") + "/" +
                    (node.profileItem.avatarId ?: 0) + "/" +
                    (node.profileItem.masterBit ?: false) + "/" +
                    "MANAGE_MY_HOUSEHOLD"
            )
        } else {
            val navUrl = HomeTargets.ProfileOverview.route
            onNavigate.invoke(
                navUrl + "/" +
                    (node.profileItem.pid ?: 0) + "/" +
                    encodeProfileName(node.profileItem.profile ?: "") + "/" +
                    (node.profileItem.avatarId ?: 0) + "/" +
                    (node.profileItem.masterBit ?: false) + "/" +
                    "MANAGE_MY_HOUSEHOLD"
            )
        }
    }

    /**
     * Passes the Offset's packed Long so that onPositionChanged can unpack both coordinates.
     */
    override fun invoke(offset: Offset) {
        onPositionChanged(offset.packedValue)
    }
}
