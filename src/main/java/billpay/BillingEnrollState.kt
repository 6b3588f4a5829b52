/*
 * Holds what a billing enrollment screen shows: the top image, header and body texts, button
 * labels and links, an analytics text, and flags for the close, chat and top-image elements and
 * enrollment status.
 */
package billpay

import androidx.annotation.DrawableRes
import com.zentano.cma.feature_billpay.R

/**
 * Every field has a default, so callers set only the fields they need, and the image defaults to
 * the loading drawable.
 */
data class BillingEnrollState(
    @DrawableRes
    val animatedImageId: Int = R.drawable.ic_loading,
    var headerText: String = "",
    val contentText: String = "",
    val subContentText: String = "",
    var descriptionText: String = "",
    var primaryBtnTxt: String = "",
    val primaryBtnLink: String = "",
    var secondaryBtnTxt: String = "",
    val secondaryBtnLink: String = "",
    val googleAnalyticsTxt: String = "",
    val isCloseButtonEnable: Boolean = false,
    val closeButtonLink: String = "",
    val isChatButtonSecondary: Boolean = false,
    val isChatButtonPrimary: Boolean = false,
    val isTopImageEnable: Boolean = false,
    var isAutoPayEnrolled: Boolean = false,
    var isPaperlessBillingEnrolled: Boolean = false,
)
