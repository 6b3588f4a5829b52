/*
 * Holds four integer insets and formats them for logging. withValues builds one from a list
 * ordered top, right, bottom, left.
 */
package com.dradalin.chatsdk.components

class ComponentStyleEdgeInsets(
    val top: Int,
    val right: Int,
    val bottom: Int,
    val left: Int
) {
    override fun toString(): String {
        return String.format(
            "%s: { top: %s, right: %s, bottom: %s, left: %s }",
            ComponentStyleEdgeInsets::class.java.simpleName,
            top,
            right,
            bottom,
            left
        )
    }

    companion object {
        fun withValues(topRightBottomLeft: ArrayList<Int>?): ComponentStyleEdgeInsets? {
            if (null == topRightBottomLeft)
                return null

            // Only a list with exactly four elements is accepted; a two-element list such as [8,
            // 4] yields null rather than filling in the missing sides.
            return if (topRightBottomLeft.size == 4) {
                ComponentStyleEdgeInsets(
                    topRightBottomLeft[0],
                    topRightBottomLeft[1],
                    topRightBottomLeft[2],
                    topRightBottomLeft[3]
                )
            } else {
                null
            }
        }
    }
}
