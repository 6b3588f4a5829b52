/*
 * Holds how a Java type is used, plus flexibility, raw and annotation-parameter flags, the visited
 * type parameters and a default type. The with methods return modified copies and leave the
 * receiver unchanged.
 */
package javatypes

import typeparameters.TypeParameterMarker
import types.SimpleType
import types.TypeAttributes
import types.TypeUsage

data class JavaTypeAttributes(
    override val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isRaw: Boolean = false,
    val isForAnnotationParameter: Boolean = false,
    override val visitedTypeParameters: Set<TypeParameterMarker>? = null,
    override val defaultType: SimpleType? = null
) : TypeAttributes(howThisTypeIsUsed, visitedTypeParameters, defaultType) {
    fun withFlexibility(flexibility: JavaTypeFlexibility): JavaTypeAttributes =
        copy(flexibility = flexibility)

    fun withRaw(isRaw: Boolean): JavaTypeAttributes =
        copy(isRaw = isRaw)

    override fun withDefaultType(defaultType: SimpleType?): JavaTypeAttributes =
        copy(defaultType = defaultType)

    override fun withVisitedTypeParameter(typeParameter: TypeParameterMarker): JavaTypeAttributes =
        copy(visitedTypeParameters = visitedTypeParameters?.let { it + typeParameter } ?: setOf(typeParameter))

    /**
     * visitedTypeParameters is left out of the comparison, so attributes that differ only in
     * visited parameters are equal; hashCode leaves it out too, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is JavaTypeAttributes) return false
        return other.defaultType == defaultType &&
                other.howThisTypeIsUsed == howThisTypeIsUsed &&
                other.flexibility == flexibility &&
                other.isRaw == isRaw &&
                other.isForAnnotationParameter == isForAnnotationParameter
    }

    override fun hashCode(): Int {
        var result = defaultType?.hashCode() ?: 0
        // "result += 31 * result + x" sets result to 32 * result + x; for example, with a null
        // defaultType, result goes from 0 to the usage hash h, then to 32h plus the flexibility
        // hash.
        result += 31 * result + howThisTypeIsUsed.hashCode()
        result += 31 * result + flexibility.hashCode()
        result += 31 * result + if (isRaw) 1 else 0
        result += 31 * result + if (isForAnnotationParameter) 1 else 0
        return result
    }
}
