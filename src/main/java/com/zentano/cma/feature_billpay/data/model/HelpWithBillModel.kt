/*
 * Immutable help-content model whose forScreen, topDesc and bottomDesc default to empty strings
 * when omitted.
 */
package com.zentano.cma.feature_billpay.data.model

data class HelpWithBillModel(
    val data: List<HelpWithBillData>,
    val id: String,
    val forScreen: String = "",
    val text: String,
    val topDesc: String = "",
    val bottomDesc: String = ""
)
