/*
 * Builds JavaTypeAttributes from a TypeUsage receiver; a given type parameter becomes a
 * one-element visited set, otherwise the visited set stays null.
 */
package javatypes

import typeparameters.TypeParameterMarker
import types.TypeUsage

fun TypeUsage.javaTypeAttributes(
    isForAnnotationParameter: Boolean = false, isRaw: Boolean = false, typeParameter: TypeParameterMarker? = null
): JavaTypeAttributes = JavaTypeAttributes(
    this, isRaw = isRaw,
    isForAnnotationParameter = isForAnnotationParameter,
    visitedTypeParameters = typeParameter?.let(::setOf)
)
