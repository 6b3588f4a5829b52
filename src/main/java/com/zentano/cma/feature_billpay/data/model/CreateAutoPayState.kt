/*
 * Mutable holder of autopay creation values; strings default empty, card number zero.
 */
package com.zentano.cma.feature_billpay.data.model

data class CreateAutoPayState(
    var amount: String = "",
    var date:String = "",
    var nickname: String = "",

    var email: String? = "",
    var cardExpiryDate: String = "",
    var cardNumber:Int = 0

)
