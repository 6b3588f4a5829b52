/*
 * Reports the device's connectivity to the rest of the app in three ways. getWifiIpv4 looks up a
 * Wi-Fi IPv4 address once. isNetworkAvailable checks once whether the active network uses Wi-Fi,
 * cellular or Ethernet. observeNetwork is a Flow of connected/disconnected values driven by the
 * default-network callback. All three read the system ConnectivityManager from the injected
 * application context, and observeNetwork reuses isNetworkAvailable for its first value.
 */
package com.zentano.cma.core.util

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.net.Inet4Address
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import timber.log.Timber

class NetworkHelper @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Used by isNetworkAvailable and observeNetwork; getWifiIpv4 fetches its own local instance
     * instead.
     */
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


    fun getWifiIpv4(): String? {
        //get IP if connected to WIFI
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Walks every known network, not only the active one, so a Wi-Fi address can be found even
        // when another transport is the default; the first Wi-Fi network with a usable address
        // wins.
        for (network in connectivityManager.allNetworks) {
            if (connectivityManager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true) continue
            val linkProps = connectivityManager.getLinkProperties(network) ?: continue
            // Keeps only non-loopback IPv4 addresses, so a Wi-Fi network with only IPv6 addresses
            // is skipped; if no network qualifies the method returns null.
            val address = linkProps.linkAddresses
                .mapNotNull { it.address as? Inet4Address }
                .firstOrNull { !it.isLoopbackAddress }
            if (address != null) return address.hostAddress
        }
        return null
    }

    fun isNetworkAvailable(): Boolean {
        // Only the active network is inspected; no active network or no capabilities both count as
        // offline.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        // Transport alone decides the result: any transport other than these three gives false,
        // and internet validation is not checked.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * Each collector registers its own callback, and awaitClose unregisters it when that collector
     * cancels.
     */
    fun observeNetwork(): Flow<Boolean> = callbackFlow {
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Timber.tag("NetworkHelper").d("onAvailable: $network")
                trySend(true)
            }

            // Losing the default network emits false; if the system switches to another network,
            // its onAvailable emits true again.
            override fun onLost(network: Network) {
                Timber.tag("NetworkHelper").d("onLost: $network")
                trySend(false)
            }

            override fun onUnavailable() {
                Timber.tag("NetworkHelper").d("onUnavailable")
                trySend(false)
            }
        }

        // Registering delivers onAvailable for a current default network, so the initial state may
        // be sent twice; distinctUntilChanged below passes it on once.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        trySend(isNetworkAvailable()) // emit initial state

        awaitClose {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }.distinctUntilChanged()
}
