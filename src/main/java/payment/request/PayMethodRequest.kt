/*
 * Carries a name and optional new nickname beside card details, which default to an all-null
 * CreditCardPayMethodRequest rather than null.
 */
package payment.request

import com.google.gson.annotations.SerializedName

data class PayMethodRequest(

    @SerializedName("creditCardPayMethod")
    var creditCardPayMethod: CreditCardPayMethodRequest? = CreditCardPayMethodRequest(),

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("newNickname")
    val newNickname: String? = null
)
