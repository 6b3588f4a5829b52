package com.zentano.cma.core.data.local.model

/**
 * id defaults to "userAccountInfo", so holders built without an id share it.
 */
data class UserAccountInfoDataHolder(
    private val id: String = "userAccountInfo",
    private val userAccountInfo: UserAccountInfo
) {
    fun getId(): String = id
    fun getUserAccountInfo(): UserAccountInfo = userAccountInfo
}
