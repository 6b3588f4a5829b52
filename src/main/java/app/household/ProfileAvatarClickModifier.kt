/*
 * Builds the tap handler for a profile avatar. Unlike the manage and edit variants, an accepted
 * tap logs no analytics event. It only sets the view model's tab and profile id before calling
 * back, and it keeps the same 1000 ms guard.
 */
package app.household

import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import kotlin.jvm.internal.Ref

/** Clickable modifier without indication that runs [ProfileAvatarClickAction]; remembers the last click time and the interaction source. */
@Suppress("FunctionName")
internal fun Modifier.ProfileAvatarClickModifier(
    viewModel: HouseholdProfilesViewModel,
    item: ProfileItem,
    profileId: Ref.LongRef,
    onClick: (Offset) -> Unit
): Modifier = composed {
    val timestamp = remember { mutableLongStateOf(0L) }
    // Remembered so the same interaction source survives recomposition; with `indication = null`,
    // nothing is drawn on press.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = ProfileAvatarClickAction(timestamp, viewModel, item, profileId, onClick)
    )
}
