/*
 * Describes one avatar as an immutable value: an id, ten Int fields that default to 0, and a
 * required selection flag, with data-class equality and copy.
 */
package com.zentano.cma.feature_myaccount.data.model.household

data class AvatarModel(
    val avatarId: Int,
    val homeOfflineOnline: Int = 0,
    val homeOnlinePause: Int = 0,
    val homeOfflinePause: Int = 0,
    val profileOffline: Int = 0,
    val profileOnlinePause: Int = 0,
    val profilePauseOnline: Int = 0,
    val imageGray: Int = 0,
    val imageBlue: Int = 0,
    val imageOnWhite: Int = 0,
    val imageOffWhite: Int = 0,
    val isSelected: Boolean
)
