/*
 * Gson model wrapping an optional list of possibly null account entries.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class BillPayAccounts(
    @SerializedName("accounts")
    val accounts: List<AccountsItem?>? = null
)
