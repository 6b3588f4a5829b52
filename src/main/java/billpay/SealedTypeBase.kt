/*
 * Declares a closed set of twenty-one singleton cases under one sealed base, none carrying data or
 * behavior.
 */
package billpay

/**
 * Being sealed, a when over these subtypes can be exhaustive without an else branch, and adding a
 * case breaks such whens until they handle it.
 */
sealed class SealedTypeBase {
    object SealedTypeA: SealedTypeBase()
    object SealedTypeB: SealedTypeBase()
    object SealedTypeC: SealedTypeBase()
    object SealedTypeD: SealedTypeBase()
    object SealedTypeE: SealedTypeBase()
    object SealedTypeF: SealedTypeBase()
    object SealedTypeG: SealedTypeBase()
    object SealedTypeH: SealedTypeBase()
    object SealedTypeI: SealedTypeBase()
    object SealedTypeJ: SealedTypeBase()
    object SealedTypeK: SealedTypeBase()
    object SealedTypeL: SealedTypeBase()
    object SealedTypeM: SealedTypeBase()
    object SealedTypeN: SealedTypeBase()
    object SealedTypeO: SealedTypeBase()
    object SealedTypeP: SealedTypeBase()
    object SealedTypeQ: SealedTypeBase()
    object SealedTypeR: SealedTypeBase()
    object SealedTypeS: SealedTypeBase()
    object SealedTypeT: SealedTypeBase()
    object SealedTypeU: SealedTypeBase()
}
