/*
 * Closed set of two singleton options, so a when over them needs no else branch.
 */
package troubleshoot

sealed class SealedOption {
    object OptionFirst : SealedOption()
    object OptionSecond : SealedOption()
}
