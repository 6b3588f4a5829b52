/*
 * Holds an optional PayMethodsCard under an id that defaults to one fixed string.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

data class PayMethodsCardDataHolder(
    val id: String = "pay_methods_card_id",
    val payMethodsCard: PayMethodsCard? = null
)
