/*
 * Holds card expiry, cardholder name and billing address for Gson to map to the listed JSON keys;
 * every field is nullable and starts as null.
 */
package payment.request

import com.google.gson.annotations.SerializedName

data class CreditCardPayMethodRequest(

    @SerializedName("expiryDate")
    var expiryDate: String? = null,

    @SerializedName("nameOnCard")
    var nameOnCard: String? = null,

    @SerializedName("addressLine1")
    var addressLine1: String? = null,

    @SerializedName("addressLine2")
    var addressLine2: String? = null,

    @SerializedName("city")
    var city: String? = null,

    @SerializedName("state")
    var state: String? = null,

    @SerializedName("zip")
    var zip: String? = null
)
