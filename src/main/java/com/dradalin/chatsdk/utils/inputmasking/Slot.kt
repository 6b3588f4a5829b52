/*
 * Tracks text typed against an ordered list of regex tokens and keeps a pointer to the token that
 * is currently being filled. addChar first checks canAddChar. canAddChar takes the union of the
 * allowed chars of the active token and of following tokens, as long as each earlier token is
 * optional or already satisfied. addChar then skips tokens that reject the char, appends the char,
 * counts it for its token and moves past the token once it is full. Group tokens hand each step to
 * the nested Slot returned by slotFinderCallback. isSatisfied and renderPlaceholder read the same
 * state to judge completeness and to draw the remaining mask.
 */
package com.dradalin.chatsdk.utils.inputmasking

internal class Slot(
    private val tokens: List<RegexToken>,
    private val placeholder: Char,
    private val slotFinderCallback: (slotId: Int) -> Slot
) {
    private var activeTokenIndex = 0
    /**
     * Offset into _value where the active token's characters begin; getActiveTokenValue slices
     * from here.
     */
    private var startIndexOfActiveToken = 0

    /**
     * Characters added while each token was active; isSatisfied compares these counts with
     * minRange.
     */
    private val tokenCounter = mutableMapOf<RegexToken, Int>()

    private var _value = ""
    val value: String
        get() = _value

    private fun findAndSetActiveTokenFor(char: Char) {
        // Skips forward past every token whose allowed set excludes char; a null set means any
        // char, so it stops there.
        while (activeTokenIndex < tokens.size) {
            val activeToken = requireNotNull(getActiveToken()) { "There should be an active token here." }
            val allowedChars = when (activeToken) {
                is RegexToken.Group ->
                    slotFinderCallback(activeToken.slotId).getAllowedChars()
                else ->
                    activeToken.allowedChars
            }
            if (allowedChars != null && !allowedChars.contains(char)) {
                activeTokenIndex++
                startIndexOfActiveToken = _value.length
            } else {
                break
            }
        }
    }

    private fun getActiveToken(): RegexToken? = tokens.getOrNull(activeTokenIndex)

    private fun getActiveTokenValue(): String = _value.substring(startIndexOfActiveToken)

    private fun getCountOfActiveTokenPlaceholders(): Int {
        val activeToken = getActiveToken() ?: return 0
        // Example: minRange 2, maxRange 4, value "1" gives 3 placeholders, and a value of length 2
        // gives 0. A boundless token with minRange 7 and value "12" gives max(5, 5) = 5.
        return if (getActiveTokenValue().length >= activeToken.meta.minRange) {
            0
        } else if (!activeToken.isBoundLess) {
            activeToken.meta.maxRange - getActiveTokenValue().length
        } else {
            maxOf(activeToken.meta.minRange - getActiveTokenValue().length, SIZE_OF_BOUNDLESS_PLACEHOLDER)
        }
    }

    private fun getCountOfPlaceholders(regexToken: RegexToken): Int {
        return if (regexToken.isBoundLess) {
            maxOf(regexToken.meta.minRange, SIZE_OF_BOUNDLESS_PLACEHOLDER)
        } else {
            regexToken.meta.maxRange
        }
    }

    private fun renderToken(
        regexToken: RegexToken,
        count: Int
    ): String {
        return when (regexToken) {
            is RegexToken.Literal -> repeatChar(regexToken.char, count)
            is RegexToken.Digit -> repeatChar(placeholder, count)
            is RegexToken.Group -> {
                // Each inner token is drawn at its full placeholder count, and the whole group is
                // repeated count times.
                regexToken.tokens.joinToString("") { token ->
                    val newCount = getCountOfPlaceholders(token)
                    renderToken(token, newCount)
                }.repeat(count)
            }
            is RegexToken.AnyCharacter -> repeatChar(placeholder, count)
            is RegexToken.WordCharacter -> repeatChar(placeholder, count)
            is RegexToken.Enumeration -> repeatChar(placeholder, count)
            is RegexToken.Unknown -> "?"
        }
    }

    private fun repeatChar(char: Char, count: Int): String {
        return char.toString().repeat(count)
    }

    private fun updateTokenCounter(activeToken: RegexToken) {
        tokenCounter[activeToken] = (tokenCounter[activeToken] ?: 0) + 1
    }

    fun addChar(char: Char): Boolean {
        return if (canAddChar(char)) {
            findAndSetActiveTokenFor(char)
            _value += char

            // The active token is read after findAndSetActiveTokenFor, so the char is counted for
            // the token that accepted it.
            val activeToken = requireNotNull(getActiveToken()) { "There should be an active token here." }
            updateTokenCounter(activeToken)
            if (activeToken is RegexToken.Group) {
                slotFinderCallback(activeToken.slotId).addChar(char)
            }

            // For a Group, fullness is decided by the nested slot, so the outer index only
            // advances once the inner one has no active token left.
            if (getActiveTokenCannotHaveMore()) {
                activeTokenIndex++
                startIndexOfActiveToken = _value.length
            }
            true
        } else {
            false
        }
    }

    fun canAddChar(char: Char): Boolean {
        return getAllowedChars()?.contains(char) ?: true
    }

    fun getActiveTokenCannotHaveMore(): Boolean {
        val activeToken = getActiveToken() ?: return true

        return if (activeToken is RegexToken.Group) {
            slotFinderCallback(activeToken.slotId).getActiveTokenCannotHaveMore()
        } else {
            getActiveTokenValue().length == activeToken.meta.maxRange
        }
    }

    /**
     * If null, then any char is allowed. Else, it will be the allowed chars.
     */
    fun getAllowedChars(index: Int = activeTokenIndex): Set<Char>? {
        // Past the last token no char is allowed, which also ends the recursion below.
        val token = tokens.getOrNull(index) ?: return emptySet()
        val ownAllowedChars: Set<Char>?
        val canIncludeNext: Boolean

        if (token is RegexToken.Group) {
            val slotCallback = slotFinderCallback(token.slotId)
            ownAllowedChars = slotCallback.getAllowedChars()
            // A group lets the next token's chars through when its nested slot is satisfied, or
            // when the group is optional and still untouched.
            canIncludeNext = slotCallback.isSatisfied() || (slotCallback.value.isEmpty() && token.isOptional)
        } else {
            ownAllowedChars = token.allowedChars
            // The next token's chars are also accepted when this token is optional, or when it is
            // the active token and has reached minRange.
            canIncludeNext =
                index == activeTokenIndex && getActiveTokenValue().length >= token.meta.minRange ||
                    token.isOptional
        }

        if (ownAllowedChars == null) {
            return null
        }

        // Example: an optional digit token followed by a '-' literal yields the digits plus '-'.
        val allowedChars = if (canIncludeNext) getAllowedChars(index + 1) else emptySet()

        // A null from any following token means any char, so it overrides the union.
        if (allowedChars == null) {
            return null
        }

        return ownAllowedChars.union(allowedChars)
    }

    fun isSatisfied(): Boolean {
        if (tokens.isEmpty()) {
            return true
        }

        // A Group counts as satisfied when its nested slot is satisfied or it is optional and
        // empty; any other token needs at least minRange counted chars.
        return tokens.fold(true) { isSatisfied, token ->
            isSatisfied && if (token is RegexToken.Group) {
                val slot = slotFinderCallback(token.slotId)
                slot.isSatisfied() || (slot.value.isEmpty() && token.isOptional)
            } else {
                val counterValue = tokenCounter[token] ?: 0
                counterValue >= token.meta.minRange
            }
        }
    }

    fun renderPlaceholder(): String {
        // With no active token left, nothing remains to render.
        val activeToken = getActiveToken() ?: return ""

        val tokenRenderString = if (activeToken is RegexToken.Group) {
            slotFinderCallback(activeToken.slotId).renderPlaceholder()
        } else {
            renderToken(activeToken, getCountOfActiveTokenPlaceholders())
        }

        // Tokens after the active one have no input yet, so each is drawn at its full placeholder
        // count.
        val nextTokenRenderString = (activeTokenIndex + 1 until tokens.size).map { index ->
            val token = tokens[index]
            val count = getCountOfPlaceholders(token)
            renderToken(token, count)
        }.joinToString("")

        return tokenRenderString + nextTokenRenderString
    }

    companion object {
        const val SIZE_OF_BOUNDLESS_PLACEHOLDER = 5
    }
}
