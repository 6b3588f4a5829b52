/*
 * Stores an immutable map from string keys to nullable values, each wrapped in a private Entry,
 * and bases equality and hashing on the whole entry map. get, toPlainMap and iteration each unwrap
 * entries back to raw values. New instances come from a Builder, which copies the current entries
 * into a mutable map and passes them to CollectionUtils.toImmutableMap in build.
 */
package image.request

import app.lifecycle.CollectionUtils

class Parameters private constructor(
    private val entries: Map<String, Entry>
) : Iterable<Pair<String, Any?>> {

    constructor() : this(emptyMap())

    private data class Entry(
        val value: Any?
    )

    fun toPlainMap(): Map<String, Any?> {
        // Returns the shared empty map instead of mapping over nothing.
        if (isEmpty()) return emptyMap()
        return entries.mapValues { (_, entry) -> entry.value }
    }

    fun newBuilder(): Builder  {
        return Builder(this)
    }

    fun get(key: String): Any?  {
        // A missing key and a key stored with a null value both return null.
        return entries[key]?.value
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is Parameters && entries == other.entries
    }

    override fun hashCode(): Int {
        return entries.hashCode()
    }

    fun isEmpty(): Boolean {
        return entries.isEmpty()
    }

    override fun iterator(): Iterator<Pair<String, Any?>> {
        return entries.map { (key, entry) -> key to entry.value }.iterator()
    }

    override fun toString(): String {
        return "Parameters(entries=$entries)"
    }

    class Builder(parameters: Parameters) {

        private val entries = parameters.entries.toMutableMap()

        fun build(): Parameters {
            return Parameters(
                CollectionUtils.toImmutableMap(entries)
            )
        }
    }

    companion object {
        /** An empty [Parameters] collection. */
        val EMPTY = Parameters()
    }
}
