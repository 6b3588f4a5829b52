/*
 * Turns a simplified regular-expression string into a tree of RegexToken values, then flattens the
 * groups of that tree into a list. tokenize reads the string once, switching between regular,
 * escape, bracket-enumeration and brace-range modes. EnumerationReader and RangeReader collect
 * what sits inside brackets and braces. Quantifiers and ranges replace the Meta of the token just
 * before them. Each parenthesised part recurses into tokenize, which returns the index where it
 * stopped, and parse then numbers every group depth-first, with the root first.
 */
package com.dradalin.chatsdk.utils.inputmasking

object RegexAnalyzer {

    enum class Mode { ENUMERATION, ESCAPE, RANGE, REGULAR }

    class EnumerationReader {

        enum class Mode { LITERAL, CHARACTER_RANGE }

        private var mode: Mode = Mode.LITERAL

        // Use LinkedHashSet to keep order
        private val allowedChars: LinkedHashSet<Char> = LinkedHashSet()

        /**
         * In LITERAL mode the char is simply added. After a hyphen, every code from the last added
         * char up to c is added, so "a-d" yields a, b, c, d. A descending pair such as "z-a" adds
         * nothing past z but still returns to LITERAL. Being a set, repeated chars are kept once.
         */
        fun parseChar(c: Char) {
            if (mode == Mode.LITERAL) {
                allowedChars += c
            } else {
                // CHARACTER_RANGE
                var runningChar = allowedChars.last().code
                val endCharCode = c.code
                if (runningChar <= endCharCode) {
                    while (true) {
                        allowedChars += runningChar.toChar()
                        if (runningChar == endCharCode) {
                            break
                        } else {
                            runningChar = (runningChar.toChar() + 1).code
                        }
                    }
                }
                mode = Mode.LITERAL
            }
        }

        /**
         * A hyphen with nothing before it, as in "[-a]", is stored as a literal. Otherwise the
         * next char becomes the end of a range that starts at the last char added.
         */
        fun parseHyphen() {
            val charAfterHyphen = allowedChars.lastOrNull()
            if (charAfterHyphen == null) {
                // hyphen itself must be added
                allowedChars += '-'
            } else {
                mode = Mode.CHARACTER_RANGE
            }
        }

        /**
         * A hyphen right before ']', as in "[a-]", never got its range end, so it is kept as a
         * literal. The mode is left as it is here, and the next '[' calls reset.
         */
        fun getEnumeration(): RegexToken.Enumeration {
            if (mode == Mode.CHARACTER_RANGE) {
                // last character was a hyphen. So it gets to be part of the enumeration
                allowedChars += '-'
            }
            return RegexToken.Enumeration(
                allowedChars = allowedChars.toSet()
            )
        }

        /**
         * Called on every '[' so one reader can serve several bracket expressions in the same
         * group.
         */
        fun reset() {
            allowedChars.clear()
            mode = Mode.LITERAL
        }

    }

    /* Used by RANGE mode */
    class RangeReader {

        companion object {
            private const val ZERO_VALUE = '0'.code
            /**
             * -1 marks that no digit has been read after the comma yet, which getMeta turns into
             * an unbounded maximum.
             */
            private const val INITIAL_MAX_RANGE = -1
        }

        enum class Mode { MIN, MAX }

        private var runningMinRange = 0
        private var runningMaxRange = INITIAL_MAX_RANGE
        private var mode: Mode = Mode.MIN

        fun parseComma() {
            mode = Mode.MAX
        }

        /**
         * Builds the decimal value one digit at a time, so "12" gives 1 and then 1*10+2 = 12.
         * Digits before a comma go to the minimum and digits after it go to the maximum.
         */
        fun parseDigit(c: Char) {
            val digitValue = c.code - ZERO_VALUE
            if (mode == Mode.MIN) {
                // keep on getting the min
                runningMinRange = (runningMinRange * 10) + digitValue
            } else {
                if (runningMaxRange == INITIAL_MAX_RANGE) {
                    // be sure to start fresh
                    runningMaxRange = 0
                }
                runningMaxRange = (runningMaxRange * 10) + digitValue
            }
        }

        /**
         * "{3}" gives (3, 3), "{2,}" gives (2, Int.MAX_VALUE), "{2,5}" gives (2, 5) and "{,5}"
         * gives (0, 5), as minimum and maximum.
         */
        fun getMeta(): Meta {
            val maxRangeInclusive = when {
                mode == Mode.MIN -> runningMinRange
                runningMaxRange == INITIAL_MAX_RANGE -> Int.MAX_VALUE
                else -> runningMaxRange
            }

            return Meta(
                runningMinRange,
                maxRangeInclusive
            )
        }

        fun reset() {
            runningMinRange = 0
            runningMaxRange = INITIAL_MAX_RANGE
            mode = Mode.MIN
        }

    }

    /**
     * The new Meta replaces the old one and is not combined with it, so in "a{2}?" only '?'
     * counts. With no earlier token in this group, as in "*a" or "(+)", an Unknown token holding
     * the reason is appended instead.
     */
    private fun changeLastToken(tokens: MutableList<RegexToken>, newMeta: Meta, failReason: String) {
        val lastToken = tokens.lastOrNull()
        if (lastToken == null) {
            // something is wrong. Create a dummy
            tokens += RegexToken.Unknown(reason = failReason)
        } else {
            lastToken.meta = newMeta
        }
    }

    /**
     * Callers pass only '*', '+' or '?', so every other char falls through to STAR.
     */
    private fun getMeta(modifierChar: Char): Meta {
        return when {
            modifierChar == '?' -> Meta.QUESTION
            modifierChar == '+' -> Meta.PLUS
            else /* '*' */      -> Meta.STAR
        }
    }

    /**
     * Hands out consecutive ids starting at the given value, returning the current one before
     * incrementing.
     */
    class SlotIdGenerator(private var slotId: Int = 0) {
        fun getId(): Int {
            return slotId++
        }
    }

    /**
     * This is a pre-order walk: a group gets its id before its children. For "(a(b))(c)" the root
     * gets 0, "(a(b))" gets 1, "(b)" gets 2 and "(c)" gets 3. Only Group tokens that sit directly
     * in a group's list are followed.
     */
    private fun unrollSubGroups(
        group: RegexToken.Group,
        subGroups: MutableList<RegexToken.Group>,
        slotIdGenerator: SlotIdGenerator,
    ) {
        // fixed order processing
        group.slotId = slotIdGenerator.getId()

        // add it
        subGroups += group

        // get its sub-groups (if any) and unroll them too
        group.tokens
                .filterIsInstance<RegexToken.Group>()
                .forEach { unrollSubGroups(it, subGroups, slotIdGenerator) }
    }

    // The regex string must NOT include the parenthesis when is a capture group
    private fun tokenize(regexString: String, startIndex: Int): Pair<RegexToken.Group, Int> {
        val tokens = mutableListOf<RegexToken>()
        val rangeReader = RangeReader()
        val enumerationReader = EnumerationReader()
        var mode: Mode = Mode.REGULAR

        // i is advanced before c is handled. After a ')' break it already points past the ')', and
        // that is the index returned to the caller.
        var i = startIndex
        while (i < regexString.length) {
            val c = regexString[i]
            i++

            when (mode) {

                Mode.REGULAR -> {
                    when (c) {
                        '.' -> {
                            tokens += RegexToken.AnyCharacter()
                        }
                        '[' -> {
                            enumerationReader.reset()
                            mode = Mode.ENUMERATION
                        }
                        ')' -> {
                            // Group ended. Stop processing
                            break
                        }
                        '(' -> {
                            // The nested call starts just after '(' and returns after its matching
                            // ')' or at the end of the string. Scanning here resumes from that
                            // index. At top level, a ')' without a match ends tokenizing, and the
                            // rest of the string is dropped.
                            val groupTokenizationInfo = tokenize(
                                regexString = regexString,
                                startIndex = i
                            )
                            val group = groupTokenizationInfo.first
                            i = groupTokenizationInfo.second
                            tokens += group
                        }
                        '*', '+', '?' -> {
                            // The last token may be a Group, so in "(ab)+" the quantifier applies
                            // to the whole group.
                            changeLastToken(
                                tokens = tokens,
                                newMeta = getMeta(c),
                                failReason = "'$c' at the beginning",
                            )
                        }
                        '\\' -> {
                            // escape mode
                            mode = Mode.ESCAPE
                        }
                        '{' -> {
                            rangeReader.reset()
                            // range mode
                            mode = Mode.RANGE
                        }
                        else -> {
                            // Could be a literal
                            tokens += RegexToken.Literal(char = c)
                        }
                    }
                }

                // Inside brackets only ']' and '-' are special. Backslashes, '[' and every other
                // char go to parseChar as literals.
                Mode.ENUMERATION -> {
                    when (c) {
                        ']' -> {
                            // enumeration is complete: char range or explicit characters
                            tokens += enumerationReader.getEnumeration()
                            // now we can go back to regular mode
                            mode = Mode.REGULAR

                            // tokens.lastOrNull() is of type RegexToken.Enumeration so
                            // we are not changing its follow up meta
                        }
                        '-' -> {
                            enumerationReader.parseHyphen()
                        }
                        else -> {
                            enumerationReader.parseChar(c)
                        }
                    }
                }

                // Chars other than digits, ',' and '}' are skipped, so "{1 ,3}" reads as "{1,3}".
                Mode.RANGE -> {
                    when (c) {
                        '}' -> {
                            changeLastToken(
                                tokens = tokens,
                                newMeta = rangeReader.getMeta(),
                                failReason = "Somehow ending a range",
                            )
                            mode = Mode.REGULAR
                        }
                        ',' -> {
                            rangeReader.parseComma()
                        }
                        else -> {
                            // other non-digit characters are ignored
                            if (c.isDigit()) {
                                rangeReader.parseDigit(c)
                            }
                        }
                    }
                }

                // Exactly one char after the backslash is used. Any char not listed, including a
                // second backslash or '-', becomes an Unknown token rather than an error.
                Mode.ESCAPE -> {
                    val token = when (c) {
                        // digit
                        'd' -> RegexToken.Digit()
                        // word characters (aka alphanumeric)
                        'w' -> RegexToken.WordCharacter()

                        // escaped literals
                        '.' -> RegexToken.Literal(char = '.')
                        '(' -> RegexToken.Literal(char = '(')
                        ')' -> RegexToken.Literal(char = ')')
                        '{' -> RegexToken.Literal(char = '{')
                        '}' -> RegexToken.Literal(char = '}')
                        '[' -> RegexToken.Literal(char = '[')
                        ']' -> RegexToken.Literal(char = ']')
                        '?' -> RegexToken.Literal(char = '?')
                        '+' -> RegexToken.Literal(char = '+')
                        '*' -> RegexToken.Literal(char = '*')

                        else -> RegexToken.Unknown(reason = "Cannot parse: \\$c")
                    }
                    tokens += token

                    // now we should go back to regular mode
                    mode = Mode.REGULAR
                }
            }

        }

        // Just in case some mode is still opened we need to close it
        when (mode) {
            // A ')' breaks the loop only in REGULAR mode, so any other mode still open here means
            // the input ran out inside it.
            Mode.REGULAR -> {
                // nothing
            }
            Mode.ENUMERATION -> {
                tokens += RegexToken.Unknown(reason = "Enumeration not closed")
            }
            Mode.RANGE -> {
                tokens += RegexToken.Unknown(reason = "Range not closed")
            }
            Mode.ESCAPE -> {
                tokens += RegexToken.Unknown(reason = "Backslash at the end")
            }
        }

        // The group gets Meta.ONE and slotId -1 here. parse assigns the real ids afterwards.
        val group = RegexToken.Group(tokens = tokens)

        return Pair(group, i)
    }

    /**
     * The root group comes first with slot 0, followed by every nested group. Nested groups also
     * stay inside their parent's token list, so each appears in two places. An empty string yields
     * one root group with no tokens.
     */
    fun parse(regexString: String): List<RegexToken.Group> {
        val subGroups = mutableListOf<RegexToken.Group>()

        unrollSubGroups(
            group = tokenize(regexString, 0).first,
            subGroups = subGroups,
            slotIdGenerator = SlotIdGenerator()
        )

        return subGroups
    }

}
