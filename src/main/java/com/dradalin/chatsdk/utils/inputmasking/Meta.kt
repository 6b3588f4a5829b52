package com.dradalin.chatsdk.utils.inputmasking

/**
 * How many times a regex token may repeat: from [minRange] to [maxRange] (Int.MAX_VALUE for no
 * upper bound).
 */
data class Meta(
    val minRange: Int,
    val maxRange: Int
) {
    companion object {
        val ONE = Meta(1, 1)
        val QUESTION = Meta(0, 1)
        val PLUS = Meta(1, Int.MAX_VALUE)
        val STAR = Meta(0, Int.MAX_VALUE)
    }
}
