package billpay

/**
 * What the payment failure screen shows for one error type: four lines of text, up to two buttons
 * with the route each leads to (a chat button when its isChatButton flag is set), the close control
 * and its route, and the analytics screen name. Built by PaymentFailureViewModel.
 */
data class PaymentFailureState(
    val headerText: String = "",
    val contentText: String = "",
    val subContentText: String = "",
    val descriptionText: String = "",
    val primaryBtnTxt: String = "",
    val primaryBtnLink: String = "",
    val secondaryBtnTxt: String = "",
    val secondaryBtnLink: String = "",
    val googleAnalyticsTxt: String = "",
    val isCloseButtonEnable: Boolean = false,
    val closeButtonLink: String = "",
    val isChatButtonPrimary: Boolean = false,
    val isChatButtonSecondary: Boolean = false,
)
