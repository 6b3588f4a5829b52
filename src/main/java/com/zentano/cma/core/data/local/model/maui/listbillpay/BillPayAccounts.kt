package com.zentano.cma.core.data.local.model.maui.listbillpay

import json.JsonField

/**
 * Both the list and each entry in it may be null, so callers must check both.
 */
data class BillPayAccounts(
    @JsonField("accounts")
    val accounts: List<AccountsItem?>? = null
)
