/*
 * Holds the text, an icon resource and a navigation route for one network status entry, and every
 * field has a default.
 */
package com.zentano.cma.feature_mywifi.data.model.view_network

import androidx.annotation.DrawableRes
import com.zentano.cma.feature_mywifi.R

data class NetworkStatus(
    val networkSpeed: String = "",
    @DrawableRes val icon: Int = R.drawable.ic_network_signal,
    val title: String = "",
    val subtitle: String = "",
    val buttonText: String = "",
    val navRoute: String = ""
)
