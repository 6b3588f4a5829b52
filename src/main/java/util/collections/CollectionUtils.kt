package util.collections

import lists.ScopeList
import scopes.ResolutionScope

/**
 * Adds [collection] to [collection1], reusing [collection1] when it is already a [LinkedHashSet].
 */
fun mergeCollections(
    collection1: Collection<Any?>?,
    collection: Collection<Any?>
): Collection<Any?>? {
    if (collection.isEmpty()) {
        return collection1
    } else if (collection1 == null) {
        return collection
    } else if (collection1 is LinkedHashSet<Any?>) {
        // Adds into the caller's own set, which is changed in place.
        collection1.addAll(collection)
        return collection1
    } else {
        // Copying into a set drops duplicates and keeps order, so [a, b] plus [b, c] gives [a, b,
        // c].
        val temp = LinkedHashSet<Any?>(collection1)
        temp.addAll(collection)
        return temp
    }
}

fun excludeEmptyScopes(scopes: Iterable<ResolutionScope?>): ScopeList {
    val result = ScopeList()
    for (scope in scopes) {
        if (scope != null && scope !== ResolutionScope.EMPTY) {
            result.add(scope)
        }
    }
    return result
}
