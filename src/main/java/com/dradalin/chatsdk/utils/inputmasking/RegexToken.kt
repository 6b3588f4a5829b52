/*
 * Defines the token kinds that RegexAnalyzer produces. Each token carries a mutable Meta
 * repetition range and the set of chars it accepts, where null means any char. isOptional and
 * isBoundLess are read straight from that Meta.
 */
package com.dradalin.chatsdk.utils.inputmasking

sealed class RegexToken() {

    abstract var meta: Meta

    abstract val allowedChars: Set<Char>?

    val isOptional: Boolean
        get() = meta.minRange == 0

    /**
     * Int.MAX_VALUE is the maximum RangeReader gives to an open range such as "{2,}".
     */
    val isBoundLess
        get() = meta.maxRange == Int.MAX_VALUE

    class Literal(
        val char: Char,
        override var meta: Meta = Meta.ONE,
    ) : RegexToken() {
        override val allowedChars = setOf(char)
    }

    class Unknown(
        val reason: String,
        override var meta: Meta = Meta.ONE,
    ) : RegexToken() {
        override val allowedChars: Set<Char> = emptySet()
    }

    class Digit(override var meta: Meta = Meta.ONE) : RegexToken() {
        override val allowedChars = ALL_DIGITS
    }

    class AnyCharacter(override var meta: Meta = Meta.ONE) : RegexToken() {
        override val allowedChars: Set<Char>? = null
    }

    class WordCharacter(override var meta: Meta = Meta.ONE) : RegexToken() {
        override val allowedChars = ALL_WORD_CHARS
    }

    class Enumeration(
        override val allowedChars: Set<Char>,
        override var meta: Meta = Meta.ONE,
    ) : RegexToken()

    class Group(
        val tokens: List<RegexToken>,
        var slotId: Int = -1,
        override var meta: Meta = Meta.ONE,
    ) : RegexToken() {
        /**
         * A group reports only its first token's chars. An empty group such as "()" has no first
         * token, so first() then throws NoSuchElementException.
         */
        override val allowedChars: Set<Char>?
            get() = tokens.first().allowedChars
    }

    companion object {
        val ALL_DIGITS = ('0'..'9').toSet()

        // Word characters (\w): digits, letters and underscore
        val ALL_WORD_CHARS = (
            ALL_DIGITS union
            ('a' .. 'z') union
            ('A' .. 'Z') union
            setOf('_'))
    }

}
