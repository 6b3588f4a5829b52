/*
 * Named list entry with a selection flag that is false unless set.
 */
package com.zentano.cma.feature_billpay.data.model

data class PaymentListMock(
    val name: String,
    val isSelected: Boolean = false
)
