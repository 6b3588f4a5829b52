/*
 * Collects focus targets and focus event nodes, then sends each pending event node a focus state
 * in one scheduled pass. invalidate() hands invalidateNodes to the observer at most once until
 * that pass runs. Both register methods call invalidate() only when the matching set's h() returns
 * true. The pass reads the owner's active focus target. With no target, pending nodes get
 * Inactive. When f2() holds, nodes met on the walk from the target get the target's state or
 * ActiveParent, and the rest get Inactive. The pass then checks whether to clear the owner's focus
 * and finally resets the flag.
 */
package focus

import androidx.compose.ui.node.LayoutNode as J_2
import androidx.compose.ui.node.Owner as r0_2
import androidx.compose.ui.focus.FocusTargetNode as r_2
import androidx.collection.MutableScatterSet as U_2
import androidx.collection.ScatterSet as h0_2
import androidx.collection.ScatterSetKt as i0_2

/**
 * Keeps no focus state of its own: each pass rereads the owner's active target and state, so the
 * result depends on the owner when the pass runs, not when invalidate() was called.
 */
internal class FocusInvalidator(
    private val owner: FocusOwner,
    private val observer: r0_2
) {
    /**
     * Whether [invalidateNodes] is scheduled and has not run yet.
     */
    var invalidated = false
        private set

    /**
     * Focus targets waiting for invalidation.
     */
    private val attachedNodes: U_2<r_2> = i0_2.b()

    /**
     * Focus event nodes waiting for invalidation.
     */
    private val pendingNodes: U_2<FocusEventNode> = i0_2.b()

    /**
     * Schedules [invalidateNodes] through the observer unless it is already scheduled.
     */
    fun invalidate() {
        if (!invalidated) observer.j() { invalidateNodes() }
        invalidated = true
    }

    fun invalidateKeyEventNode(node: FocusEventNode) {
        // Schedules a pass only when pendingNodes.h(node) returns true; otherwise nothing is
        // scheduled.
        if (pendingNodes.h(node)) invalidate()
    }

    /**
     * Sends focus events to the pending nodes and clears both pending sets.
     */
    private fun invalidateNodes() {
        val activeFocusTarget = owner.getActiveFocusTarget()
        // Branches are tried in order. When the target is non-null but f2() is false, no node gets
        // an event, yet the steps after the when still run.
        when {
            activeFocusTarget == null -> {
                val nodes: h0_2<FocusEventNode> = pendingNodes
                val elements = nodes.b
                val metadata = nodes.a
                // The final metadata entry is not walked. A size of 3 gives lastIndex 1, so groups
                // 0 and 1 are read; a size below 2 gives a negative lastIndex and no walk.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    // Walks the set's groups of eight slots; a control byte below 0x80 marks an occupied slot.
                    while (true) {
                        var slot = metadata[i]
                        // Skips the whole group when every byte has its top bit set and its lowest
                        // bit clear, since no such byte can pass the below-0x80 test.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // Gives 8 for every group before lastIndex and 7 for the group at
                            // lastIndex. With lastIndex 2: i=0 gives 8-0, and i=2 gives 8-1.
                            val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until slotCount) {
                                if ((slot and 0xffL) < 0x80L) {
                                    (elements[(i shl 3) + j] as FocusEventNode).onFocusEvent(FocusStateImpl.Inactive)
                                }
                                slot = slot shr 8
                            }
                            // A group shorter than 8 can only be the last one, so the walk ends
                            // here.
                            if (slotCount != 8) break
                        }
                        if (i == lastIndex) break
                        i++
                    }
                }
            }

            activeFocusTarget.f2() -> {
                if (attachedNodes.a(activeFocusTarget)) { activeFocusTarget.I2() }
                val focusState = activeFocusTarget.l0()
                // Joins the two NodeKind values so a single and-test on a2() or V1() shows whether
                // either kind is present.
                val nodeMask = androidx.compose.ui.node.NodeKind.a(1024) or androidx.compose.ui.node.NodeKind.a(4096)


                if (!activeFocusTarget.w().f2()) androidx.compose.ui.internal.InlineClassHelperKt.b("visitAncestors called on an unattached node")
                // Counts visited nodes that carry the NodeKind.a(1024) bit, including the current
                // node. This count picks which state each node is sent.
                var activeParents = 0
                var node: androidx.compose.ui.Modifier.Node? = activeFocusTarget.w()
                var nearestLayout: J_2? = androidx.compose.ui.node.DelegatableNodeKt.p(activeFocusTarget)
                while (nearestLayout != null) {
                    // Walks a layout's nodes only when its V1() bits share a bit with nodeMask.
                    if (nearestLayout.s0().k().V1() and nodeMask != 0) {
                        while (node != null) {
                            if (node.a2() and nodeMask != 0) {
                                if (node.a2() and androidx.compose.ui.node.NodeKind.a(1024) != 0) activeParents++
                                if (node is FocusEventNode && pendingNodes.a(node)) {
                                    when {
                                        // Nodes reached up to and including the first counted node
                                        // get the target's own focusState. At the second counted
                                        // node activeParents is 2, so that node gets ActiveParent.
                                        activeParents <= 1 -> node.onFocusEvent(focusState)
                                        else -> node.onFocusEvent(
                                            FocusStateImpl.ActiveParent
                                        )
                                    }
                                    pendingNodes.y(node)
                                }
                            }
                            node = node.c2()
                        }
                    }
                    // After each layout the walk moves to z0() and restarts at its s0().o(). A
                    // null z0() ends the outer loop.
                    nearestLayout = nearestLayout.z0()
                    node = nearestLayout?.s0()?.o()
                }

                // Nodes still in pendingNodes were not reached while visiting the ancestors
                //  of activeFocusTarget above, because every visited ancestor was removed from the set.
                val nodes: h0_2<FocusEventNode> = pendingNodes
                val elements = nodes.b
                val metadata = nodes.a
                val lastIndex = metadata.size - 2
                // Same group walk as in the first branch: each remaining node whose control byte
                // is below 0x80 gets Inactive.
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until slotCount) {
                                if ((slot and 0xffL) < 0x80L) {
                                    (elements[(i shl 3) + j] as FocusEventNode).onFocusEvent(FocusStateImpl.Inactive)
                                }
                                slot = slot shr 8
                            }
                            if (slotCount != 8) break
                        }
                        if (i == lastIndex) break
                        i++
                    }
                }
            }
        }

        // Runs after all events are sent, so it sees any change the event handlers made to the
        // owner's focus.
        resetIfDetached()
        attachedNodes.m()
        pendingNodes.m()
        // Reset last: an invalidate() call made while events are delivered finds the flag still
        // true and schedules no second pass.
        invalidated = false
    }

    /**
     * Clears focus when there is no active focus target or the owner's focus state is inactive.
     */
    private fun resetIfDetached() {
        if (owner.getActiveFocusTarget() == null || owner.getFocusTargetState() == FocusStateImpl.Inactive) {
            owner.clearFocus()
        }
    }

    fun invalidateFocusTarget(focusTarget: r_2) {
        // Schedules a pass only when attachedNodes.h(focusTarget) returns true.
        if (attachedNodes.h(focusTarget)) {
            invalidate()
        }
    }
}
