package payment.request

import com.google.gson.annotations.SerializedName

/**
 * Pairs a pay method, defaulting to an empty PayMethodRequest, with an update mask string.
 */
data class UpdatePaymentMethodRequest(

    @SerializedName("payMethod")
    var payMethod: PayMethodRequest? = PayMethodRequest(),

    @SerializedName("updateMask")
    var updateMask: String? = null
)
