package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Every field is nullable and defaults to null, so partial input still builds. The dates stay
 * unparsed strings, and the due days may be absent.
 */
data class NextPaymentDueInfo(

    @JsonField("nextPaymentDate")
    val nextPaymentDate: String? = null,

    @JsonField("defaultPaymentNickname")
    val defaultPaymentNickname: String? = null,

    @JsonField("name")
    val name: String? = null,

    @JsonField("totalAmountDue")
    val totalAmountDue: TotalAmountDue? = null,

    @JsonField("nextPaymentDueDays")
    val nextPaymentDueDays: Int? = null,

    @JsonField("nextPaymentDueDate")
    val nextPaymentDueDate: String? = null,

    @JsonField("nextPaybillAmount")
    val nextPaybillAmount: NextPaybillAmount? = null
)
