/*
 * Holds flag sets for nullability, flexibility, raw and dynamic kinds, with optional nested sets
 * for a type argument and its in and out projections. withVariance picks a nested set by variance
 * position, and withNotNullable returns a copy with notNull true and definitelyNotNull false. The
 * companion holds shared preset instances, several nesting DEFAULT as their argument.
 */
package app.types.flags

import app.types.Variance

class TypeFlags(
    val nullable: Boolean = true,
    val notNull: Boolean = true,
    val flexible: Boolean = false,
    private val raw: Boolean = false,
    private val dynamic: Boolean = false,
    private val argument: TypeFlags? = null,
    val markedNullable: Boolean = true,
    private val inProjection: TypeFlags? = argument,
    private val outProjection: TypeFlags? = argument,
    val definitelyNotNull: Boolean = false
) {
    /**
     * Returns the flags for the given variance position, falling back to these flags
     * when none are set for it.
     */
    fun withVariance(effectiveVariance: Variance, typeFlags: Boolean): TypeFlags {
        // When typeFlags is true and this set is flexible, nested sets are ignored and this
        // instance is returned for every variance.
        return if (typeFlags && flexible) {
            this
        } else {
            when (effectiveVariance) {
                // inProjection and outProjection default to argument, so unless set separately all
                // three branches yield the same nested set; a null one falls back to this.
                Variance.IN_VARIANCE -> inProjection ?: this
                Variance.INVARIANT -> argument ?: this
                else -> outProjection ?: this
            }
        }
    }

    fun withNotNullable(): TypeFlags {
        // Builds a new instance instead of mutating, so shared presets stay unchanged;
        // DEFAULT_NOT_NULL, for example, yields a copy with definitelyNotNull false.
        return TypeFlags(
            nullable = nullable,
            notNull = true,
            flexible = flexible,
            raw = raw,
            dynamic = dynamic,
            argument = argument,
            markedNullable = markedNullable,
            inProjection = inProjection,
            outProjection = outProjection,
            definitelyNotNull = false
        )
    }

    companion object {
        @JvmField
        val DEFAULT: TypeFlags = TypeFlags()

        @JvmField
        val DEFAULT_NOT_NULL: TypeFlags = TypeFlags(definitelyNotNull = true)

        @JvmField
        val FLEXIBLE: TypeFlags = TypeFlags(notNull = true)

        /**
         * Companion properties initialize in declaration order, so DEFAULT must stay declared
         * above the presets that nest it, or their argument would be null.
         */
        @JvmField
        val DEFAULT_WITH_ARGUMENT: TypeFlags = TypeFlags(
            nullable = false,
            notNull = false,
            argument = DEFAULT
        )

        @JvmField
        val NOT_NULL_WITH_ARGUMENT: TypeFlags = TypeFlags(
            nullable = false,
            notNull = false,
            argument = DEFAULT_NOT_NULL,
            definitelyNotNull = true
        )

        @JvmField
        val FLEXIBLE_WITH_ARGUMENT: TypeFlags = TypeFlags(
            nullable = false,
            notNull = true,
            argument = DEFAULT
        )

        @JvmField
        val RAW_WITH_ARGUMENT: TypeFlags = TypeFlags(
            raw = true,
            argument = DEFAULT
        )

        @JvmField
        val DYNAMIC_WITH_ARGUMENT: TypeFlags = TypeFlags(
            dynamic = true,
            argument = DEFAULT,
            markedNullable = false
        )

        @JvmField
        val DEFINITELY_NOT_NULL_WITH_ARGUMENT: TypeFlags = TypeFlags(
            nullable = false,
            notNull = false,
            flexible = true,
            argument = DEFAULT
        )
    }
}
