package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Wrapper object; its one field reuses the key "account_restriction" and stays null when absent.
 */
data class AccountRestriction(
    @JsonField("account_restriction")
    val accountRestriction: AccountRestrictionX? = null,
)
