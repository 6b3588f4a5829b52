package com.dradalin.chatsdk.utils.inputmasking

/**
 * Example input:
 * (\((a$0)$0\)) a$0 bbb b$1(c(d$0))$0
 * A$2 B$1 a$0
 */
object MaskAnalyzer {
    sealed class Token {
        data class Literal(val char: Char): Token()
        data class OptionalGroup(val tokens: List<Token>, val indexToTest: Int): Token()
        data class Slot(val index: Int): Token()
        data class Unknown(val reason: String): Token()
    }

    /**
     * A null mask shows the whole input as slot 0, with no literals around it.
     */
    fun parse(displayMask: String?): List<Token> {
        if (displayMask == null) return listOf(Token.Slot(0)) // default
        val (tokens, _) = parse(displayMask, 0)
        return tokens
    }

    /**
     * Returns the tokens and the index just past the last char read. For a group, that is just
     * past its ')'.
     */
    private fun parse(displayMask: String, startIndex: Int): Pair<List<Token>, Int> {
        var mode = Mode.REGULAR
        var currentIndex = startIndex
        val tokens = mutableListOf<Token>()
        val slotIndexParser = SlotReader()
        var char: Char
        while (currentIndex < displayMask.length) {
            char = displayMask[currentIndex]
            // Advancing before handling the char means a break on ')' leaves currentIndex past it.
            currentIndex++
            when (mode) {
                Mode.REGULAR -> when (char) {
                    '\\' -> mode = Mode.ESCAPE
                    '$' -> {
                        slotIndexParser.reset()
                        mode = Mode.SLOT
                    }
                    '(' -> {
                        val (innerTokens, endIndexInclusive) = parse(displayMask, currentIndex)
                        // The group is rendered only when its first slot holds a value. A group
                        // with no slot makes first() throw.
                        val testIndex = innerTokens.filterIsInstance<Token.Slot>().first().index
                        val token = Token.OptionalGroup(innerTokens, testIndex)
                        tokens.add(token)
                        // Resume scanning right after the group's ')'.
                        currentIndex = endIndexInclusive // continue from recursive call
                    }
                    ')' -> {
                        // At top level this also ends parsing, and the rest of the mask is
                        // dropped.
                        break // return from optional group
                    }
                    else -> {
                        tokens.add(Token.Literal(char))
                    }
                }
                Mode.ESCAPE -> {
                    val token = when (char) {
                        '$', '(', ')' -> Token.Literal(char)
                        else -> {
                            Token.Unknown("Cannot parse: \\$char")
                        }
                    }
                    tokens.add(token)
                    mode = Mode.REGULAR
                }
                Mode.SLOT -> {
                    // "$12" reads as slot 12, and a "$" with no digits is slot 0.
                    if (char.isDigit()) {
                        slotIndexParser.parseDigit(char)
                    } else {
                        val token = slotIndexParser.getSlot()
                        tokens.add(token)
                        mode = Mode.REGULAR
                        currentIndex-- // the terminating char is read again in regular mode
                    }
                }
            }
        }
        // A mask that ends inside "\" or "$n" still yields a token here.
        when (mode) {
            Mode.REGULAR -> { /* normal end */ }
            Mode.ESCAPE -> tokens.add(Token.Unknown("Backslash at the end"))
            Mode.SLOT -> {
                val token = slotIndexParser.getSlot()
                tokens.add(token)
            }
        }
        return Pair(tokens, currentIndex)
    }

    private class SlotReader {
        private companion object{
            const val ZERO_VALUE = '0'.toInt()
        }

        private var runningIndex = 0

        fun parseDigit(c: Char) {
            // Decimal accumulation: '1' then '2' gives 1 * 10 + 2 = 12.
            runningIndex = runningIndex * 10 + (c.toInt() - ZERO_VALUE)
        }

        fun getSlot() = Token.Slot(runningIndex)

        fun reset() {
            runningIndex = 0
        }
    }

    enum class Mode {
        ESCAPE, REGULAR, SLOT
    }
}
