/*
 * Wraps a map of tag values and bases equality, hashing and toString on that map. The constructor
 * is private, so instances come only from EMPTY or from from, which passes the given map through
 * CollectionUtils.toImmutableMap.
 */
package image.request

import app.lifecycle.CollectionUtils

class Tags private constructor(
    val tags: Map<String, Any?>
) {

    override fun equals(other: Any?): Boolean {
        return this === other || other is Tags && tags == other.tags
    }

    override fun hashCode(): Int {
        return tags.hashCode()
    }

    override fun toString(): String {
        return "Tags(tags=$tags)"
    }

    companion object Companion {

        /** A [Tags] object that contains no tags. */
        val EMPTY = Tags(emptyMap())

        fun from(tags: Map<String, Any?>): Tags {
            return Tags(CollectionUtils.toImmutableMap(tags))
        }
    }
}
