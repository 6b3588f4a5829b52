/*
 * Models the EWT display as a sealed set: Hidden, or one of five variants that carry wait numbers
 * plus an OrdinalState, so a `when` over EwtData can be exhaustive.
 */
package com.dradalin.chatsdk.state

sealed class EwtData {

    abstract val ordinalState: OrdinalState

    object Hidden : EwtData() {
        /**
         * error() throws IllegalStateException, so callers must rule out Hidden before reading
         * ordinalState.
         */
        override val ordinalState: OrdinalState
            get() = error("Does not have an ordinal state.")

        override fun toString(): String {
            return "Hidden"
        }
    }

    data class Ordinal(
            val queueOrdinal: Int,
            override val ordinalState: OrdinalState
    ) : EwtData()

    data class Range(
            val minimum: Int,
            val maximum: Int,
            override val ordinalState: OrdinalState
    ) : EwtData()

    data class Minimum(
            val minimum: Int,
            override val ordinalState: OrdinalState
    ) : EwtData()

    data class Maximum(
            val maximum: Int,
            override val ordinalState: OrdinalState
    ) : EwtData()

    data class Approximation(
        val value: Int,
        override val ordinalState: OrdinalState
    ) : EwtData()
}
