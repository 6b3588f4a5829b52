/*
 * Holds a customer's bill-pay preferences (auto-pay amounts and due date, card details, paperless
 * email, status flags) as Compose MutableState holders, so composables reading them recompose when
 * a value changes; isLegacyCustomer is a plain Boolean, so changing it triggers no recomposition.
 */
package com.zentano.cma.feature_billpay.data.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Because copy() is shallow, a copied instance shares the same MutableState holders, and writing a
 * value through one changes the other.
 */
data class BillPreferenceState(
    var autoPayStmtBalance: MutableState<Double> = mutableStateOf(0.0),
    var autoPaidAmount: MutableState<Double> = mutableStateOf(0.0),
    var autoPaidDueDate: MutableState<String> = mutableStateOf(""),
    var autoCardName: MutableState<String> = mutableStateOf(""),
    var autoCardExpireDate: MutableState<String> = mutableStateOf(""),
    var paperLessEmail: MutableState<String> = mutableStateOf(""),
    var autoPayStatus: MutableState<Boolean> = mutableStateOf(false),
    var paperBillStatus: MutableState<Boolean> = mutableStateOf(false),
    var cardExpiryType: MutableState<String> = mutableStateOf(""),
    var cardExpiryMsg: MutableState<String> = mutableStateOf(""),
    var isLegacyCustomer: Boolean = false,
    var deauthStatus: MutableState<String> = mutableStateOf(""),
    var pastDueAmount: MutableState<Double> = mutableStateOf(0.0),
    var totalAmountDue: MutableState<Double> = mutableStateOf(0.0),
    var scheduledAutoAmount: MutableState<Double> = mutableStateOf(0.0),
    var isAutoPayEnabledWithCheckingAccount: MutableState<Boolean> = mutableStateOf(false)
)
