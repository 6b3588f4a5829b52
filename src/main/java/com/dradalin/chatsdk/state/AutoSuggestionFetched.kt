package com.dradalin.chatsdk.state

import com.dradalin.chatsdk.repository.event.AutocompleteSuggestionsFetchedEvent

/**
 * Represents an [Action] dispatched when we have fetched a list of suggestions (0 or more suggestions).
 */
internal data class AutoSuggestionFetched(val event: AutocompleteSuggestionsFetchedEvent): Action()
