package appointment.reschedule

import N.d0_2
import kotlinx.coroutines.CoroutineScope

private class ScrollToIndexJob(
    private val listState: d0_2,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The index is fixed at construction, so every invocation passes the same value.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        listState.o(index)
    }
}
