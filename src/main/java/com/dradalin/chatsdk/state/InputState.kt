/*
 * Input-area modes; hasInput is true exactly for the four modes whose names include Composer, and
 * false for all the others.
 */
package com.dradalin.chatsdk.state

internal enum class InputState(val hasInput: Boolean) {
    Empty(false),
    Inset(false),
    TemporaryInset(false),
    TemporaryQRInset(false),
    InsetAndNewQuestion(false),

    Composer(true),
    NewQuestion(false),

    QuickReplies(false),
    QuickRepliesAndNewQuestion(false),
    QuickRepliesAndComposer(true),
    ComposerFocused(true),
    ComposerFocusedAndSuggestions(true)
}
