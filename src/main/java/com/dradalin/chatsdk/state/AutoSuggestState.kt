package com.dradalin.chatsdk.state

import com.dradalin.chatsdk.repository.event.AutocompleteSuggestionsFetchedEvent

/**
 * Representation of the state of autocomplete suggestions.
 * [hasSuggestions], tells us whether there are any suggestions.
 * [event], the original event object that we loaded suggestions from.
 */
internal data class AutoSuggestState(val hasSuggestions: Boolean = false, val event: AutocompleteSuggestionsFetchedEvent? = null)
