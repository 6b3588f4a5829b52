/*
 * Pairs one MyAccountModel with an id that defaults to the constant "account".
 */
package com.zentano.cma.core.data.local.model

import com.zentano.cma.feature_mywifi.data.model.MyAccountModel

data class AccountDataHolder(
    val id: String = "account",
    val account: MyAccountModel
)
