/*
 * Describes an inline class by the one property it wraps and that property's type.
 */
package inlineclass.metadata

import names.MemberScope
import types.KotlinType

class InlineClassRepresentation(
    val underlyingPropertyName: MemberScope,
    val underlyingType: KotlinType
) : ClassRepresentation() {

    /**
     * Always yields exactly one pair: the wrapped property and its type.
     */
    override fun getUnderlyingRepresentations(): List<Pair<MemberScope, KotlinType>> =
        listOf(underlyingPropertyName to underlyingType)

    override fun toString(): String =
        "InlineClassRepresentation(underlyingPropertyName=$underlyingPropertyName, underlyingType=$underlyingType)"

}
