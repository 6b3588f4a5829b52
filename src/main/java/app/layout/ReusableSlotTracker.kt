/*
 * Supplies a Compose slot reuse policy that prunes retained slot ids by their keyMapper key, and
 * lets a slot be reused only for content whose key maps to the same value.
 */
package app.layout

import androidx.compose.ui.layout.SubcomposeSlotReusePolicy as D_2
import androidx.collection.ObjectIntMapKt as Z_2

internal class ReusableSlotTracker(
    private val keyMapper: KeyMapper,
) : D_2 {
    private val counter = Z_2.b()

    override fun a(scope: D_2.SlotIdsSet) {
        counter.j()

        // Walks the slot ids in order; each mapped key keeps at most 7 slots.
        val slotIds = scope.b()
        val elements = slotIds.b
        val nodes = slotIds.c
        var index = slotIds.e
        while (index != Int.MAX_VALUE) {
            // The next id sits in bits 31 to 61 of the node word, and Int.MAX_VALUE ends the walk.
            val next = ((nodes[index] shr 31) and 0x7fffffffL).toInt()
            val key = elements[index]
            val mappedKey = keyMapper.mapKey(key)
            val counterValue = counter.e(mappedKey, 0)
            if (counterValue == 7) {
                scope.remove(key)
            } else {
                counter.u(mappedKey, counterValue + 1)
            }
            index = next
        }
    }

    override fun b(
        old: Any?,
        new: Any?,
    ) = keyMapper.mapKey(old) == keyMapper.mapKey(new)
}
