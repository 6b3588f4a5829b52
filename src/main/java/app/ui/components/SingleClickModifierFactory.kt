/*
 * Builds a click modifier for the edit-device action with debounced taps. The remembered
 * last-click time survives recomposition and is handed to EditDeviceClickHandler, which ignores
 * taps within one second of the last accepted one.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.profile.ProfilesViewModel
import com.zentano.cma.core.data.local.model.ProfileNode
import kotlin.jvm.internal.Ref

class SingleClickModifierFactory(
    private val screenName: Ref.ObjectRef<String?>,
    private val viewModel: ProfilesViewModel,
    private val list: List<ProfileNode>,
    private val listState: PagerState,
    private val onNavigate: (String) -> Unit,
    private val index: Int
) {
    @Composable
    fun Modifier.singleClick(): Modifier {
        // Starting at 0 means the first tap always passes the one-second check.
        val lastClick = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        // A new handler is created on every recomposition, but it shares the remembered lastClick,
        // so debouncing carries over.
        val onClick = EditDeviceClickHandler(lastClick, screenName, viewModel, list, listState, onNavigate, index)
        return this.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { onClick() }
        )
    }
}
