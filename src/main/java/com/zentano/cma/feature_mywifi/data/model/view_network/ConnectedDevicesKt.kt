/*
 * Adds a property that counts devices across all groups.
 */
@file:JvmName("ConnectedDevicesKt")

package com.zentano.cma.feature_mywifi.data.model.view_network

val List<ConnectedDevices>.getSize: Int
    get() {
        var totalCount = 0
        // Sums each group's list size, so an empty outer list gives 0.
        forEach { connectedDevice ->
            totalCount += connectedDevice.list.size
        }
        return totalCount
    }
