/*
 * Builds a clickable Modifier for an edit-profile control with no press indication. Its click
 * handler is an EditClickAction built from a remembered last-click time plus the captured screen
 * name, view model, profile nodes, pager state, index and callback. composedEditClick only applies
 * the extension to the given modifier.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.profile.ProfilesViewModel
import androidx.compose.foundation.pager.PagerState
import com.zentano.cma.core.data.local.model.ProfileNode
import kotlin.jvm.internal.Ref

/** 防重复点击的单击修饰符 */
class EditProfileClickModifier(
    private val screenName: Ref.ObjectRef<String>,
    private val viewModel: ProfilesViewModel,
    private val nodes: List<ProfileNode>,
    private val pagerState: PagerState,
    private val index: Int,
    private val onEditModifyProfileChange: (String) -> Unit
) {
    @Composable
    fun Modifier.applySingleClick(): Modifier {
        // Remembered, so the stored time persists across recompositions instead of returning to 0.
        val lastClick: MutableLongState = remember { mutableLongStateOf(0L) }
        // indication = null removes visual press feedback; the remembered interaction source keeps
        // one source across recompositions.
        return clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = EditClickAction(lastClick,screenName,viewModel,nodes,pagerState,index,onEditModifyProfileChange),
        )
    }

    /** [applySingleClick] on [modifier], for callers inside a composed block. */
    @Composable
    fun composedEditClick(modifier: Modifier): Modifier = modifier.applySingleClick()
}
