package payment.request

import V6.c_2

/**
 * Every field defaults to null, so an empty instance can be built, then filled.
 */
data class CreditCardPayMethodRequest(

    @c_2("expiryDate")
    var expiryDate: String? = null,

    @c_2("nameOnCard")
    var nameOnCard: String? = null,

    @c_2("addressLine1")
    var addressLine1: String? = null,

    @c_2("addressLine2")
    var addressLine2: String? = null,

    @c_2("city")
    var city: String? = null,

    @c_2("state")
    var state: String? = null,

    @c_2("zip")
    var zip: String? = null
)
