package com.dradalin.chatsdk.churros

/**
 * Turns a statement into an expression, so that e.g. a `when` used as a statement
 * has to be exhaustive.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Any.exhaustive() {
}

/**
 * Runs the block on the receiver and returns the resulting value if a condition is met,
 * otherwise return same receiver value if the condition is not met.
 *
 * i.e.
 *
 * fun whichEvent(isNewEvent: Boolean, lastEvent: String) =
 *   "#whichEvent".runIf(isNewEvent) { "$it 2018" }.runIf(!isNewEvent) { "$it 2017" }
 */
inline fun <T> T.runIf(condition: Boolean, block: (T) -> T): T {
    // When the condition is false the block never runs and the receiver is returned unchanged, so
    // chained calls simply skip it.
    return if (condition) {
        block(this)
    } else {
        this
    }
}
