/*
 * Holds one option entry: an Int title and icon, a route string, and an optional subtitle and
 * device count with flags that default to false.
 */
package com.zentano.cma.feature_mywifi.data.model.view_network

data class WifiHomeScreenOptionItem(
    val title: Int,
    val subtitle: Int = 0,
    val showSubtitle: Boolean = false,
    val icon: Int,
    val navRoute: String,
    val deviceSize: Int = 0,
    val showsDeviceCount:Boolean=false
)
