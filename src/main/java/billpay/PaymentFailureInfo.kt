package billpay

import com.zentano.cma.core.util.ErrorHandler
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class representing payment failure information in billpay.
 */
@Serializable
@SerialName("com.zentano.cma.feature_billpay.presentation.billpay.PaymentFailureInfo")
data class PaymentFailureInfo(
    val nickName: String? = "",
    val lastFourDigits: String = "",
    val amount: String = "",
    val date: String = "",
    val expiryDate: String = "",
    var errorType: ErrorHandler.ErrorType = ErrorHandler.ErrorType.UNKNOWN_ERROR,
    var isBank: Boolean = false,
    val hasPaymentMethods: Boolean = false,
    var isNoPaymentDue: Boolean = false,
    val isSecondTime401Error: Boolean = false,
    val totalNumOfSavedCards: Int = 0,
    val selectedDate: String = "",
    val paymentType: ErrorHandler.PaymentType = ErrorHandler.PaymentType.OTP,
    val cardId: String = "",
    val wasDismissed: Boolean = false,
    val name: String = "",
    var autoPayFailure: Boolean = false,
    val isFromPaymentHistory: Boolean = false,
    val cardUniqueId: Int = 0
)
