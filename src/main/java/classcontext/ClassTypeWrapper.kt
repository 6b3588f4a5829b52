/*
 * Wraps a class descriptor as a type-context source whose type is the descriptor's default type.
 * Equality and hashing use only the descriptor, so two wrappers of the same class are equal
 * whatever original wrapper each was given.
 */
package classcontext

import inlineclass.metadata.ClassDescriptor
import types.SimpleType

open class ClassTypeWrapper(
    final override val classDescriptor: ClassDescriptor,
    original: ClassTypeWrapper?
) : TypeContextSource, ClassDescriptorSource {
    // Falls back to this instance when no original wrapper is given
    private val original = original ?: this

    private val descriptor = classDescriptor

    override val type: SimpleType
        get() = classDescriptor.defaultType

    override fun equals(other: Any?): Boolean = classDescriptor == (other as? ClassTypeWrapper)?.classDescriptor

    override fun hashCode(): Int = classDescriptor.hashCode()

    override fun toString(): String = "Class{$type}"
}
