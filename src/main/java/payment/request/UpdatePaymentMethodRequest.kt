package payment.request

import V6.c_2

/**
 * payMethod defaults to a non-null nested chain down to the card object.
 */
data class UpdatePaymentMethodRequest(

    @c_2("payMethod")
    var payMethod: PayMethodRequest? = PayMethodRequest(),

    @c_2("updateMask")
    var updateMask: String? = null
)
