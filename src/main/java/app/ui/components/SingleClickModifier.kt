/*
 * Throttles taps so that a click within a second of an accepted one is dropped. singleClick keeps
 * its last accepted time in composed, remembered state, so each element throttles on its own.
 * composedSingleClick does the same for a profile entry, handing the remembered time to a
 * ProfileClickAction that logs an analytics action and passes a route to onProfileSelected.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import app.navigation.NavRoute
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import kotlin.jvm.internal.Ref

/** Click handling without indication that ignores clicks coming within a second of the last accepted one. */
fun Modifier.singleClick(onClick: () -> Unit): Modifier = composed {
    val lastClickTime = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    this.clickable(
        interactionSource = interactionSource,
        indication = null
    ) {
        val currentTime = System.currentTimeMillis()
        // The gap must be strictly greater than 1000 ms. After a tap accepted at 5000, taps at
        // 5800 and 6000 are ignored and 6001 is accepted, and ignored taps leave the stored time
        // unchanged. The initial 0 lets the first tap through.
        if (currentTime - lastClickTime.longValue > 1000) {
            lastClickTime.longValue = currentTime
            onClick()
        }
    }
}

/**
 * Clickable modifier without indication that accepts at most one click per
 * 1000 ms and then opens the avatar selection route of the profile at [index].
 */
class SingleClickModifier(
    private val screenName: Ref.ObjectRef<String>,
    private val nodes: List<ProfileNode>,
    private val index: Int,
    private val onProfileSelected: (String) -> Unit,
) {
    @Composable
    fun composedSingleClick(modifier: Modifier): Modifier {
        // The state is remembered, so the throttle survives recomposition even though each pass
        // creates a new ProfileClickAction.
        val clickAllowed = remember { mutableLongStateOf(0L) }
        val source = remember { MutableInteractionSource() }

        return modifier.clickable(
            interactionSource = source,
            indication = null,
            enabled = true,
            onClick = ProfileClickAction(clickAllowed, screenName, nodes, index, onProfileSelected)
        )
    }

    class ProfileClickAction(
        private val lastClick: MutableLongState,
        private val screenName: Ref.ObjectRef<String>,
        private val nodes: List<ProfileNode>,
        private val index: Int,
        private val onProfileSelected: (String) -> Unit,
    ) : () -> Unit {
        fun onClick() {
            val current = System.currentTimeMillis()
            if (current - lastClick.longValue > 1000L) {
                lastClick.longValue = current
                // screenName is a shared reference read at click time, so the current value of its
                // element is logged.
                CMAAnalytics.logAction(screenName.element, "onclick-select Avatar")
                val item = nodes[index].profileItem
                // The route segments are, in order: pid as Int (or 0 when null), the encoded
                // profile name, avatarId, masterBit, then PROFILES. A null profile puts the text
                // null in its segment.
                onProfileSelected("${NavRoute.ProfilesToAddPersonName.route}/${item.pid?.toInt() ?: 0}/${item.profile?.let { it.encodeProfileName() }}/${item.avatarId}/${item.masterBit}/PROFILES")
            }
        }

        override fun invoke() {
            onClick()
        }
    }
}
