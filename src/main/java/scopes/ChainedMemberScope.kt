/*
 * Combines several resolution scopes into one lookup by asking each scope in order and merging or
 * choosing among their answers. The companion's chain drops empty scopes and unwraps nested chains
 * before chainList decides whether a wrapper is needed at all. Names and descriptor lookups are
 * merged across all scopes in chain order. Classifier lookup instead stops at the first scope that
 * gives a non-expect classifier.
 */
package scopes

import descriptors.ClassifierDescriptor
import descriptors.ClassifierDescriptorWithTypeParameters
import descriptors.DeclarationDescriptor
import descriptors.PropertyDescriptor
import descriptors.SimpleFunctionDescriptor
import lookup.LookupLocation
import name.Name
import util.collections.addToIfAny
import util.lists.ScopeList

/**
 * Scope chain with small optimization: it replaces empty scopes with EMPTY and flattens nested chains
 */
class ChainedMemberScope private constructor(
    private val debugName: String,
    private val scopes: Array<out ResolutionScope>
) : ResolutionScope {
    /**
     * The constructor is private, so chainList is the only way to build an instance, and it does
     * so only for two or more scopes.
     */
    companion object {
        fun chain(debugName: String, scopes: Iterable<ResolutionScope>): ResolutionScope {
            val result = ScopeList()
            scopes.forEach { scope ->
                when {
                    // Empty is dropped by identity, so a scope that is empty but is a different
                    // object is still kept.
                    scope === ResolutionScope.Empty -> {}
                    // A nested chain adds its inner scopes instead of itself, keeping the chain
                    // flat. For example, [Empty, A, chain(B, C)] becomes [A, B, C].
                    scope is ChainedMemberScope -> result.addAll(scope.scopes)
                    else -> result.add(scope)
                }
            }
            return chainList(debugName, result)
        }

        /**
         * No scopes gives the shared Empty, and one scope is returned as is without a wrapper.
         */
        fun chainList(debugName: String, scopes: List<ResolutionScope>): ResolutionScope = when(scopes.size) {
            0 -> ResolutionScope.Empty
            1 -> scopes[0]
            else -> ChainedMemberScope(debugName, scopes.toTypedArray())
        }
    }

    /**
     * The LinkedHashSet keeps the order in which names are first seen across scopes and drops
     * names repeated in later scopes.
     */
    override fun getFunctionNames() = LinkedHashSet<Name>().also { set ->
        scopes.forEach { set.addAll(it.getFunctionNames()) }
    }

    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<SimpleFunctionDescriptor> =
            when (scopes.size) {
                0 -> emptyList()
                1 -> scopes[0].getContributedFunctions(name, location)
                else -> {
                    // descriptors starts as null and addToIfAny folds each scope's result into it.
                    // If it is still null after every scope, an empty set is returned.
                    var descriptors: MutableCollection<SimpleFunctionDescriptor>? = null
                    scopes.forEach { scope -> descriptors = descriptors addToIfAny scope.getContributedFunctions(name, location) }
                    descriptors ?: emptySet()
                }
            }

    override fun getVariableNames()= LinkedHashSet<Name>().also { set ->
        scopes.forEach { set.addAll(it.getVariableNames()) }
    }

    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor> =
            when (scopes.size) {
                0 -> emptyList()
                1 -> scopes[0].getContributedVariables(name, location)
                else -> {
                    var descriptors: MutableCollection<PropertyDescriptor>? = null
                    scopes.forEach { scope -> descriptors = descriptors addToIfAny scope.getContributedVariables(name, location) }
                    descriptors ?: emptySet()
                }
            }

    /**
     * The null allowed by the return type is whatever collectClassifierNames yields for these
     * scopes.
     */
    override fun getClassifierNames(): Set<Name>? {
        return collectClassifierNames(scopes.asIterable())
    }

    /**
     * If scopes give an expect class X from the first scope and a normal class X from the third,
     * the third scope's class is returned. An expect classifier is returned only when no scope has
     * a normal one.
     */
    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        var expectClassifier: ClassifierDescriptor? = null
        for (scope in scopes) {
            val classifier = scope.getContributedClassifier(name, location)
            when {
                // Normal classifier
                classifier != null && (classifier !is ClassifierDescriptorWithTypeParameters || !classifier.isExpect) -> return classifier
                // Expect classifier: the first one is remembered; continue looking
                classifier != null && expectClassifier == null -> expectClassifier = classifier
                // Further expect classifiers are ignored
                classifier != null -> {}
            }
        }

        // No normal classifier; fall back to the first expect classifier
        if (expectClassifier != null) return expectClassifier

        // No results
        return null
    }

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): Collection<DeclarationDescriptor> =
        when (scopes.size) {
            0 -> emptyList()
            1 -> scopes[0].getContributedDescriptors(kindFilter, nameFilter)
            else -> {
                var descriptors: MutableCollection<DeclarationDescriptor>? = null
                scopes.forEach { scope -> descriptors = descriptors addToIfAny scope.getContributedDescriptors(kindFilter, nameFilter) }
                descriptors ?: emptySet()
            }
        }

    /**
     * The debug name passed to chain or chainList is the only text shown.
     */
    override fun toString() = debugName

}
