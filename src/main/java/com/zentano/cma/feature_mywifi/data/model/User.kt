/*
 * Carries a user's two flags and name as a Parcelable, using kotlinx.parcelize.
 */
package com.zentano.cma.feature_mywifi.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class User(
    val hasBillPay: Boolean? = false,
    val isPrimary: Boolean? = false,
    val username: String? = ""
) : Parcelable
