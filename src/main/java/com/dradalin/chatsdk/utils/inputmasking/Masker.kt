/*
 * Holds the raw typed text and, after each change, rebuilds the regex-derived slots from it. It
 * then re-renders the display tokens into maskedValue (the typed characters with their literals)
 * and placeholder. The positional addChar and deleteChar take a cursor position in maskedValue.
 * They convert it to an index into trueValue by skipping literal characters, edit trueValue, and
 * return the new cursor position. Every change to trueValue must be followed by update(), so that
 * the slots, allowedChars, maskedValue and placeholder stay in step with each other.
 */
package com.dradalin.chatsdk.utils.inputmasking

class Masker(allowsInput: String, displayMask: String?, placeholders: List<Char>?) {

    private val regexGroups: List<RegexToken.Group> = RegexAnalyzer.parse(allowsInput)
    private val maskTokens: List<MaskAnalyzer.Token> = MaskAnalyzer.parse(displayMask)
    /**
     * With no placeholder list given, every slot uses `_`.
     */
    private val placeholders: List<Char> = placeholders ?: listOf('_')

    /**
     * Holds only the accepted typed characters, with none of the mask literals.
     */
    var trueValue = ""
        private set
    /**
     * A null value means any character is accepted, because canAddChar then returns true.
     */
    var allowedChars: Set<Char>? = emptySet()
        private set
    var maskedValue = ""
        private set
    var placeholder = ""
        private set

    /**
     * This map is replaced on every update. The slot callbacks read this property when they are
     * called, so they see the current map.
     */
    private var mapSlotIdToSlot: Map<Int, Slot> = emptyMap()
    private var isAppendingToMask = false

    init {
        update()
        isAppendingToMask = true // starts at the beginning
    }

    fun addChar(c: Char): Int {
        if (canAddChar(c)) {
            trueValue += c
            update()
        }
        // The returned value is the cursor position for the UI. It is returned even when the
        // character was rejected and nothing changed.
        return maskedValue.length // text cursor at the end
    }

    fun deleteChar(): Int {
        val lastIndex = trueValue.length - 1
        if (lastIndex >= 0) {
            trueValue = trueValue.substring(0 until lastIndex)
            update()
        }
        return maskedValue.length // cursor at the end
    }

    fun addChar(c: Char, position: Int): Int {
        // If trueValue is empty, the character is appended whatever the position is.
        if (position == maskedValue.length || trueValue.isEmpty()){
            return addChar(c)
        }
        else {
            // can't add if we don't know where to add, or if char is invalid
            if (canAddChar(c) && position >= 0 && position < maskedValue.length) {
                // find the beginning you can start typing, offset
                var beginningPositionFix = 0
                var beginningPositionIndex = 0
                // The scan stops at the first maskedValue character that equals trueValue[0]. This
                // gives the count of leading literals and assumes that character appears in
                // maskedValue.
                var capturedForBeginning = trueValue[beginningPositionFix]

                while (capturedForBeginning != maskedValue[beginningPositionIndex]) {
                    beginningPositionIndex++
                }

                // Example: maskedValue "(12) 3", trueValue "123", position 5. The leading offset
                // is 1, so 5-1=4. The fix skips `)` and ` `, giving 2, so 4-2=2, and the character
                // is inserted before `3`.
                var typeHere = position - beginningPositionIndex
                typeHere -= getRealPositionFix(position, beginningPositionIndex)

                if (typeHere >= trueValue.length){
                    return addChar(c)
                }

                // Positions up to the first typed char lie before or within the leading literals,
                // where the subtraction goes negative, so insert at the start.
                if (position <= beginningPositionIndex){
                    typeHere = 0
                }

                trueValue = addChar(trueValue, c, typeHere)
                update()

                //find cursor
                var currentCursorPosition = 0

                var capturedForCursor = trueValue[beginningPositionFix]
                // This walks the re-rendered maskedValue, stepping over literals while matching
                // trueValue characters in order. It returns the cursor just after the character
                // inserted at typeHere.
                while (beginningPositionFix <= typeHere) {

                    // if the chars differ, move the cursor past the mask char
                    if (capturedForCursor != maskedValue[currentCursorPosition]) {
                        currentCursorPosition += 1
                    } else {
                        currentCursorPosition += 1

                        if (beginningPositionFix == typeHere) {
                            return currentCursorPosition
                        }

                        beginningPositionFix += 1

                        capturedForCursor = trueValue[beginningPositionFix]
                    }
                }

                return 0
            } else return position
        }
    }

    /**
     * Works like backspace: it removes the typed character that comes before the position.
     * Positions at or before the first typed character leave the text unchanged.
     */
    fun deleteChar(position: Int): Int {
        if (position == maskedValue.length || trueValue.isEmpty()){
            return deleteChar()
        } else {
            // if at 0 or end of string do nothing
            if (position > 0 && position < maskedValue.length) {

                // find the beginning you can start typing, offset
                var beginningPositionFix = 0
                var beginningPositionIndex = 0
                var capturedForBeginning = trueValue[beginningPositionFix]

                while (capturedForBeginning != maskedValue[beginningPositionIndex]) {
                    beginningPositionIndex++
                }

                // do nothing if at or before the beginning
                if (position > beginningPositionIndex) {

                    // the index at position in mask always exists, but not the true value
                    var typeHere = position - beginningPositionIndex
                    typeHere -= getRealPositionFix(
                        position,
                        beginningPositionIndex
                    )

                    // In the "(12) 3" example, position 2 gives typeHere 1 and removes `1`.
                    // Position 5 gives 2 and removes `2`, the last typed character before the
                    // cursor.
                    if (typeHere >= trueValue.length) {
                        return deleteChar()
                    }

                    // else delete
                    trueValue = trueValue.removeRange(
                        typeHere - 1 until typeHere
                    ).toString()
                    update()

                    // find cursor
                    var currentCursorPosition = 0
                    var c = 0

                    // This walks both strings, advancing the cursor past each literal, until
                    // typeHere typed characters have been passed. The character after the deleted
                    // one now sits at typeHere-1.
                    while (c < typeHere) {

                        // if the chars differ, move the cursor past the mask char
                        if (trueValue[c] != maskedValue[currentCursorPosition]) {
                            currentCursorPosition += 1
                        } else {
                            currentCursorPosition += 1
                            c += 1
                        }
                    }

                    if (currentCursorPosition > 0) {
                        // Stepping back one place leaves the cursor where the deleted character
                        // was. In the example, "(13" gives 3-1=2, which is between `1` and `3`.
                        currentCursorPosition -= 1

                        return currentCursorPosition
                    }
                    return 0
                } else return position
            } else return position
        }
    }

    private fun addChar(value: String, ch: Char, position: Int): String {
        val builder = StringBuilder(value)
        builder.insert(position, ch)
        return builder.toString()
    }

    /**
     * With a list of one, every slot shares that placeholder. Otherwise slots 0 and 1 both use
     * placeholders[0] and slot i uses placeholders[i-1]: for ['_','#'], slot 2 gets `#`.
     */
    private fun calculatePlaceholderForSlot(index: Int): Char { // index starts from zero
        return if (placeholders.size == 1) {
            placeholders.first() // take the first one available
        } else {
            if (index == 0) {
                // use first index if available
                // assumes the array is ordered
                return placeholders.first()
            } else {
                placeholders[index - 1]
            }
        }
    }

    /**
     * Counts the mask literals that are interleaved with typed characters from the first typed
     * character up to position. A mismatch at or beyond position ends the count. If trueValue is
     * at least as long as maskedValue, there are no literals to skip, so it returns 0.
     */
    private fun getRealPositionFix(position: Int, beginningPositionFix: Int): Int {
        if (trueValue.length >= maskedValue.length) {
            return 0
        } else {
            val lastPosition = (position - 1).coerceAtMost(trueValue.length - 1)

            // count the mask chars skipped before position
            var c = 0
            var result = 0
            while (c <= lastPosition) {
                if (trueValue[c] != maskedValue[beginningPositionFix + c + result]) {
                    if (beginningPositionFix + c + result < position) {
                        result += 1
                    } else {
                        return result
                    }
                } else {
                    c += 1
                }
            }
            return result
        }
    }

    /**
     * Creates a new slot for every regex group, keyed by the group's index. It then replays the
     * whole of trueValue into slot 0 and returns slot 0.
     */
    private fun setSlots(): Slot {
        val mapPairs = regexGroups.mapIndexed { index, group  ->
            val placeholderChar = calculatePlaceholderForSlot(index)
            index to Slot(group.tokens, placeholderChar) { id ->
                mapSlotIdToSlot[id] ?: throw IllegalStateException("not found slot id: $id")
            }
        }
        val map = mapPairs.toMap()
        // The map must be stored before the characters are replayed, because the slots resolve
        // other slot ids through it while they receive characters.
        this.mapSlotIdToSlot = map
        val slot = map[0] ?: throw IllegalStateException("the should always be a slot-0")
        for (i in trueValue.indices) {
            slot.addChar(trueValue[i])
        }
        return slot
    }

    /**
     * Recomputes allowedChars from the freshly rebuilt slot 0, then renders every display token
     * again from empty strings.
     */
    private fun update() {
        allowedChars = setSlots().getAllowedChars()
        maskedValue = ""
        placeholder = ""
        isAppendingToMask = true
        for (token in maskTokens) {
            updateMaskedValueAndPlaceHolder(token)
        }
    }

    /**
     * Literals go to maskedValue until a slot renders a non-empty placeholder. After that point,
     * all literals and slot placeholders go only to placeholder.
     */
    private fun updateMaskedValueAndPlaceHolder(token: MaskAnalyzer.Token) {
        when(token) {
            is MaskAnalyzer.Token.Literal -> {
                val l = token.char.toString()
                if (isAppendingToMask) {
                    maskedValue += l
                } else {
                    placeholder += l
                }
            }
            is MaskAnalyzer.Token.OptionalGroup -> {
                // An optional group is rendered only when the slot it tests holds a value.
                val containerSlot = mapSlotIdToSlot[token.indexToTest] ?: throw IllegalStateException("Missing slot: ${token.indexToTest}")
                if (containerSlot.value.isEmpty()) {
                    // group is not applied, do nothing
                } else {
                    for (t in token.tokens) {
                        updateMaskedValueAndPlaceHolder(t)
                    }
                }
            }
            is MaskAnalyzer.Token.Slot -> {
                val slot = mapSlotIdToSlot[token.index] ?: throw IllegalStateException("Missing slot: ${token.index}")
                val placeholderText = slot.renderPlaceholder()
                if (isAppendingToMask) {
                    maskedValue += slot.value
                    placeholder += placeholderText
                    if (placeholderText.isNotEmpty()) {
                        // there cannot be more mask text after a placeholder
                        isAppendingToMask = false
                    }
                } else {
                    placeholder += placeholderText
                }
            }
            is MaskAnalyzer.Token.Unknown -> {
                // nothing to render
            }
        }
    }

    /**
     * Uses the allowedChars computed by the last update, so it reflects the current trueValue.
     */
    fun canAddChar(c: Char): Boolean = allowedChars?.contains(c) ?: true

    /**
     * Whether the input is complete depends only on slot 0, as rebuilt by the last update.
     */
    fun isSatisfied(): Boolean {
        val slot = mapSlotIdToSlot[0] ?: throw IllegalStateException("There should be a slot-0")
        return slot.isSatisfied()
    }
}
