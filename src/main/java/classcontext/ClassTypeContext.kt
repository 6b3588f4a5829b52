/*
 * A type context tied to a class descriptor, with an optional member scope. Its string form shows
 * the type followed by the descriptor.
 */
package classcontext

import inlineclass.metadata.ClassDescriptor
import scope.MemberScope
import types.KotlinType

class ClassTypeContext(
    private val classDescriptor: ClassDescriptor,
    type: KotlinType,
    override val memberScope: MemberScope?,
    typeContextSource: TypeContextSource?
) : TypeContext(type, typeContextSource), ContextWithScope {
    override fun toString(): String = "$type: Ctx { $classDescriptor }"
}
