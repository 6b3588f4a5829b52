package app.spotlight

/**
 * Sealed class to represent different card types.
 */
sealed class CardType {
    /**
     * Data objects give each card a readable toString, e.g. "WifiCard".
     */
    data object WifiCard : CardType()
    data object TVStreamCard : CardType()
    data object AccountCard : CardType()
    data object QuickPayCard : CardType()
}
