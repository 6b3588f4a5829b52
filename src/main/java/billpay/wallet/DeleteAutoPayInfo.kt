/*
 * Holds serializable details about a wallet payment method being deleted; every field has a
 * default, so decoding tolerates missing keys.
 */
package billpay.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zentano.cma.feature_billpay.presentation.wallet.DeleteAutoPayInfo")
data class DeleteAutoPayInfo(
    val cardName: String = "",
    val date: String = "",
    val name: String = "",
    val isAutoPayMethod: Boolean = false,
    val isDefaultPayMethod: Boolean = false,
    val schPaymentCount: Int = 0
)
