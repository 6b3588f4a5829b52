/*
 * Holds the texts, links, image and button flags for a payment-failure screen, presetting a
 * failure animation drawable.
 */
package billpay

/**
 * Every field is a var with a default, so callers can set only the ones they need by name and
 * change fields later.
 */
data class PaymentFailureClass(
    var animatedImageId: Int = R.drawable.payment_failure_rn_animation,
    var headerText: String = "",
    var contentText: String = "",
    var subContentText: String = "",
    var descriptionText: String = "",
    var primaryBtnTxt: String = "",
    var primaryBtnLink: String = "",
    var secondaryBtnTxt: String = "",
    var secondaryBtnLink: String = "",
    var googleAnalyticsTxt: String = "",
    var isCloseButtonEnable: Boolean = true,
    var closeButtonLink: String = "",
    var isChatButtonSecondary: Boolean = false,
    var isChatButtonPrimary: Boolean = false,
    var isTopImageEnable: Boolean = false
) {
    /**
     * Gives a target for companion extension functions.
     */
    companion object
}
