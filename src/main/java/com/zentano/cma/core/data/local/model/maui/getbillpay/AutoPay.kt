package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * scheduledAutoAmount reuses the CapAmount type. termsConditions is nullable but defaults to
 * false. payDayOfMonth and payDaysInAdvanced are kept as strings, so callers must parse them.
 */
data class AutoPay(
    @JsonField("enrolledOn")
    val enrolledOn: EnrolledOn? = null,
    @JsonField("capAmount")
    val capAmount: CapAmount? = null,
    @JsonField("scheduledAutoAmount")
    val scheduledAutoAmount: CapAmount? = null,
    @JsonField("fixAmount")
    val fixAmount: FixAmount? = null,
    @JsonField("payMethod")
    val payMethod: PayMethod? = null,
    @JsonField("name")
    val name: String? = null,
    @JsonField("termsConditions")
    val termsConditions: Boolean? = false,
    @JsonField("emailAddress")
    val emailAddress: String? = null,
    @JsonField("payDayOfMonth")
    val payDayOfMonth: String? = null,
    @JsonField("payDaysInAdvanced")
    val payDaysInAdvanced: String? = null
)
