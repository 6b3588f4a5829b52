/*
 * Wraps a single nested restriction object found under the "account_restriction" key.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class AccountRestriction(
    @SerializedName("account_restriction")
    val accountRestriction: AccountRestrictionX? = null,
)
