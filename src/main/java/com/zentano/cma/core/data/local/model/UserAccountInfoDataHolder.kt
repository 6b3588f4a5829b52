/*
 * Wraps one UserAccountInfo under a string id that defaults to a fixed key.
 */
package com.zentano.cma.core.data.local.model

data class UserAccountInfoDataHolder(
    val id: String = "userAccountInfo",
    val userAccountInfo: UserAccountInfo
)
