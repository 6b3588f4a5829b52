package billpay

/**
 * Kind of a spotlight card on Home. Stored by name in the spotlight card table and set from the
 * card priority (List<Card>.updateCardType), or directly for cards the app makes itself.
 */
enum class CardType {
    APPOINTMENT,
    BILL_PAY,
    DEAD_SPOT,
    EXTENDER_INSTALL,
    NETWORK,
    OUTAGE,
    PROMO,
    SELF_INSTALL,
    THANK_YOU
}
