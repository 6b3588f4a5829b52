/*
 * Walks up from this attached node to the nearest enclosing a_2, scanning nodes whose a2() bits
 * match the type mask and descending into delegating nodes, then calls that ancestor's g0 with
 * this node's coordinates and a rectangle provider.
 */
package app.compose.node

import androidx.compose.ui.geometry.Rect as g_2
import androidx.compose.ui.geometry.SizeKt as l_2
import androidx.compose.ui.node.NodeKind as i0_2
import androidx.compose.ui.node.DelegatableNode as j_2
import androidx.compose.ui.node.DelegatableNodeKt as k_2
import androidx.compose.ui.node.DelegatingNode as m_2
import androidx.compose.ui.relocation.BringIntoViewModifierNode as a_2
import androidx.compose.ui.Modifier as e_2
import androidx.compose.runtime.collection.MutableVector as c_2
import androidx.compose.ui.unit.IntSizeKt as s_2

suspend fun j_2.visitAncestors(callback: (() -> g_2?)? = null) {
    if (!w().f2()) return // The modifier is not attached
    // Mask ANDed with each node's a2() bits and each layout node's V1() bits.
    val type = i0_2.a(524288)
    if (!w().f2()) androidx.compose.ui.internal.InlineClassHelperKt.b("visitAncestors called on an unattached node")
    var next: e_2.Node? = w().c2()

    var layoutNode = k_2.p(this)

    // Nearest ancestor that is an a_2, also looking through delegated nodes
    var nearestAncestor: e_2.Node? = null
    // Labelled so that a match deep in the delegate walk exits every nested loop at once.
    ancestors@ while (layoutNode != null) {
        // Layout nodes whose V1() bits lack the type are skipped without scanning.
        if ((layoutNode.s0().k().V1() and type) != 0) {
            while (next != null) {
                if ((next.a2() and type) != 0) {
                    var node: e_2.Node? = next
                    var content: c_2<e_2.Node>? = null
                    while (node != null) {
                        if (node is a_2) {
                            nearestAncestor = node
                            break@ancestors
                        } else if (node.a2() and type != 0 && node is m_2) {
                            val delegate = node.A2()
                            var count = 0

                            var lup = delegate
                            while (lup != null) {
                                // For matching delegates, the first is held in node; from the
                                // second match on, that pick and each later one move into content,
                                // which is allocated lazily with capacity 16.
                                if ((lup.a2() and type) != 0) {
                                    count++

                                    if (count == 1) {
                                        node = lup
                                    } else {
                                        if (content == null) {
                                            content = c_2(arrayOfNulls<e_2.Node>(16), 0)
                                        }
                                        if (node != null) {
                                            content!!.b(node)
                                            node = null
                                        }
                                        content!!.b(lup)
                                    }
                                }
                                lup = lup.W1()
                            }
                            if (count == 1) {
                                // With exactly one match, the loop runs again on that delegate, so
                                // it is itself tested as an a_2 or as a further delegating node.
                                continue
                            }
                        }

                        // Otherwise the next candidate is taken from content by k_2.b.
                        node = k_2.b(content)
                    }
                }

                next = next.c2()
            }
        }

        layoutNode = layoutNode.z0()
        next = layoutNode?.s0()?.o()
    }

    // With no a_2 ancestor found, return without calling g0.
    val ancestor = nearestAncestor as? a_2 ?: return

    val coordinates = k_2.n(this)

    // The callback's rectangle wins; when callback is absent or returns null, a rectangle built
    // from it.a() is used only if it.f() holds, otherwise null.
    ancestor.g0(coordinates) {
        callback?.invoke()
            ?: coordinates.takeIf { it.f() }?.let {
                l_2.c(s_2.d(it.a()))
            }
    }
}
