/*
 * Wraps one key/value write as a suspend function matching the block type DataStore's edit
 * accepts.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Edit action that writes [value] under [key].
 */
internal class StoreValueAction(
    private val key: Preferences.Key<Any>,
    private val value: Any
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(prefs: MutablePreferences) {
        // Overwrites any existing value; the Any-typed key leaves the value's type unchecked here.
        prefs[key] = value
    }
}
