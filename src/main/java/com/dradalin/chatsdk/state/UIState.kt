package com.dradalin.chatsdk.state

/**
 * The single state of the chat screen, reduced from Actions by the Store.
 * [inputUpdated] is false for reductions that only follow the keyboard or the inline form, so
 * those never move the keyboard themselves.
 */
internal data class UIState(
    val inputState: InputState = InputState.Empty,
    val chatState: ChatState = ChatState(),
    val conversationState: ConversationState = ConversationState.SRS,
    val autoSuggestState: AutoSuggestState = AutoSuggestState(),
    val ewtState: EwtState = EwtState(),
    val inlineFormState: InlineFormState = InlineFormState(),
    val keyboardState: KeyboardState = KeyboardState(),
    val inputUpdated: Boolean = false
) {
    /**
     * Input changes animate only once the event history has loaded.
     */
    val canAnimate: Boolean
        get() = chatState.hasLoadedEvents

    /**
     * The keyboard follows asappPrefersVisible after an input update, unless the user chose
     * otherwise.
     */
    val shouldChangeKeyboard: Boolean
        get() = inputUpdated && !keyboardState.userOverridden

    companion object {
        val default = UIState()
    }
}

internal data class InlineFormState(
    val canDisplay: Boolean = false,
    val isDisplayed: Boolean = false
)

internal data class KeyboardState(
    val isVisible: Boolean = false,
    val asappPrefersVisible: Boolean = false,
    val userOverridden: Boolean = false
)

/**
 * Progress of the customer in the queue, for the wait-time sheet.
 */
data class OrdinalState(
    val queueOrdinal: Int,
    val progressBarSize: Int,
    val progressBarOrdinal: Int,
    val canDisplayOrdinal: Boolean,
    val shouldHideOrdinalDetail: Boolean
)
