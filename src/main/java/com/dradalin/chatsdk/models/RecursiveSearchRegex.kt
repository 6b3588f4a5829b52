package com.dradalin.chatsdk.models

import V6.c_2

/**
 * Entries may themselves be RecursiveSearchRegex, allowing nested lists; "recursive" is passed to
 * SearchRegex.
 */
internal data class RecursiveSearchRegex(@c_2("Value") val value: List<SearchRegex>) : SearchRegex("recursive")
