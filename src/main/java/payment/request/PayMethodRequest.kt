package payment.request

import V6.c_2

/**
 * The card defaults to an empty object, not null; only newNickname is read-only.
 */
data class PayMethodRequest(

    @c_2("creditCardPayMethod")
    var creditCardPayMethod: CreditCardPayMethodRequest? = CreditCardPayMethodRequest(),

    @c_2("name")
    var name: String? = null,

    @c_2("newNickname")
    val newNickname: String? = null
)
