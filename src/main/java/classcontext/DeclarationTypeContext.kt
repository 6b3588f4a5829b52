/*
 * A type context tied to a declaration descriptor, with an optional member scope. Unlike the class
 * context, its string form shows only the descriptor, not the type.
 */
package classcontext

import inlineclass.metadata.DeclarationDescriptor
import scope.MemberScope
import types.KotlinType

class DeclarationTypeContext(
    val declarationDescriptor: DeclarationDescriptor,
    type: KotlinType,
    override val memberScope: MemberScope?,
    typeContextSource: TypeContextSource?
) : TypeContext(type, typeContextSource), ContextWithScope {
    override fun toString(): String = "Cxt { $declarationDescriptor }"
}
