/*
 * A suspend function object, usable as a coroutine block, that jumps the pager to the given page
 * without animation.
 */
package appointment.reschedule

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

private class ScrollToIndexJob(
    private val listState: PagerState,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.scrollToPage(index)
    }
}
