/*
 * Holds the observable state behind the auto-pay screens: the fetched auto-pay response, card
 * display values, expiry flags, description resources, loading and success flags, and the pending
 * update request. Most fields are Compose snapshot state that composables read directly. Card
 * nickname and icon are StateFlows, so they must be collected instead. The plain Boolean and
 * String fields are not observable, so assigning them alone triggers no UI update.
 */
package com.zentano.cma.feature_billpay.data.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import billpay.UiState
import com.zentano.cma.core.data.local.model.maui.autopay.UpdateAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.getbillpay.AutoPay
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillDefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Because each field holds a mutable holder, copy() gives the new instance the same holder
 * objects, so a value set through either copy is visible in both. Fresh defaults start with empty
 * strings, false flags, the checking-account icon, the default description strings, an empty
 * request and pay methods, and UiState.Idle.
 */
data class AutoPayState(
    var autoPayResponse: AutoPay? = null,
    var autoPayCardNickname: MutableStateFlow<String> = MutableStateFlow(""),
    var autoPayMail: MutableState<String> = mutableStateOf(""),
    var oldAutoPayEmail: String = "",
    var autoPayStmtBalance: MutableState<String> = mutableStateOf(""),
    var autoPayTotalAmoutDue: MutableState<String> = mutableStateOf(""),
    var autoPayPaymentDueDate: MutableState<String> = mutableStateOf(""),
    var autoPayCardIcon: MutableStateFlow<Int> = MutableStateFlow(R.drawable.ic_checking_main),
    var autoPayCardExpiryDate: MutableState<String> = mutableStateOf(""),
    var isAutoPayCardExpiresSoon: MutableState<Boolean> = mutableStateOf(false),
    var isAutoPayCardExpired: MutableState<Boolean> = mutableStateOf(false),
    var autoPayAccountName: MutableState<String> = mutableStateOf(""),
    var isExpiryDateUpdated: MutableState<Boolean> = mutableStateOf(false),
    var amountPaidDate: MutableState<String> = mutableStateOf(""),
    var autoPayDescription: MutableState<Int> = mutableStateOf(R.string.auto_pay_this_card_description),
    var paperLessBillDescription: MutableState<Int> = mutableStateOf(R.string.payperless_bill_description),
    var isUpdatePaymentLoading: MutableState<Boolean> = mutableStateOf(false),
    var updateAutoPayRequest: MutableState<UpdateAutoPayRequest> = mutableStateOf(
        UpdateAutoPayRequest()
    ),
    var updateAutoPaySuccess: MutableState<Boolean> = mutableStateOf(false),
    var removeAutoPaySuccess: MutableState<Boolean> = mutableStateOf(false),
    var isPayMethodChanged: MutableState<Boolean> = mutableStateOf(false),
    var isAutoPayEnrollFromBillingHome: MutableState<Boolean> = mutableStateOf(false),
    var defaultAutoPaymethod: MutableState<PayMethod> = mutableStateOf(
        PayMethod()),
    var autoPayViewModelLoadedFrom: MutableState<UiState> = mutableStateOf(UiState.Idle),
    var autoPayMethodHasChanged: MutableState<Boolean> = mutableStateOf(false),
    var defaultPaymethod: MutableState<BillDefaultPayMethod> = mutableStateOf(
        BillDefaultPayMethod()),
    var autoPayStatus: Boolean = false,
    var paperBillStatus: Boolean = false,
    var autoPayScheduledDate: MutableState<String> = mutableStateOf(""),
    var isLegacyCustomer: Boolean = false
)
