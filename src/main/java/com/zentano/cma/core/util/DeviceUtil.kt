/*
 * Builds the device-describing headers and the registration body sent with network requests, from
 * fixed type and platform strings, a fixed app version and Build values. Each header method
 * returns a new map. getConfigHeader(token) and getAuthHeader produce identical entries, including
 * the app-check token, while the no-argument overload omits it.
 */
package com.zentano.cma.core.util

import android.os.Build
import com.zentano.cma.feature_auth.data.remote.request.DeviceRequest

object DeviceUtil {

  private const val DEVICE_TYPE_ANDROIDHH = "AndroidHH"
  private const val PLATFORM_ANDROID = "Android"

  private const val X_DEVICE_TYPE = "x-device-type"
  private const val X_DEVICE_APP_VERSION = "x-device-app-version"
  private const val X_DEVICE_OS_VERSION = "x-device-os-version"
  private const val X_DEVICE_TYPE_INFO = "x-device-type-info"
  private const val X_DEVICE_PLATFORM = "x-device-platform"
  private const val X_APP_FIREBASE_CHECK = "x-firebase-appcheck"

  // for getting os version
  private val versionMap = mutableMapOf(
    "P" to "9",
    "Q" to "10",
    "R" to "11",
    "S" to "12",
    "T" to "13",
    "U" to "14",
    "V" to "15",
    "W" to "16",
    "X" to "17",
    "Y" to "18",
    "Z" to "19"
  )

  fun getConfigHeader(): MutableMap<String, String> {
    // The app version literal is repeated in every builder and in getDeviceRequest, so a change
    // must touch all four.
    return mutableMapOf(
      X_DEVICE_TYPE to DEVICE_TYPE_ANDROIDHH,
      X_DEVICE_APP_VERSION to "2.6.0.23",
      X_DEVICE_OS_VERSION to getOSVersion(),
      X_DEVICE_TYPE_INFO to Build.MODEL,
      X_DEVICE_PLATFORM to PLATFORM_ANDROID
    )
  }

  fun getConfigHeader(token: String): MutableMap<String, String> {
    return mutableMapOf(
      X_DEVICE_TYPE to DEVICE_TYPE_ANDROIDHH,
      X_DEVICE_APP_VERSION to "2.6.0.23",
      X_DEVICE_OS_VERSION to getOSVersion(),
      X_DEVICE_TYPE_INFO to Build.MODEL,
      X_DEVICE_PLATFORM to PLATFORM_ANDROID,
      X_APP_FIREBASE_CHECK to token
    )
  }

  private fun getOSVersion(): String {
    val osVersion = Build.VERSION.RELEASE
    // A RELEASE value equal to one of the letter keys is swapped for its number, e.g. "T" becomes
    // "13"; any other value, such as "14", passes through unchanged.
    return versionMap[osVersion] ?: osVersion
  }

  fun getAuthHeader(token: String): Map<String, String> {
    return mutableMapOf(
      X_DEVICE_TYPE to DEVICE_TYPE_ANDROIDHH,
      X_DEVICE_APP_VERSION to "2.6.0.23",
      X_DEVICE_OS_VERSION to getOSVersion(),
      X_DEVICE_TYPE_INFO to Build.MODEL,
      X_DEVICE_PLATFORM to PLATFORM_ANDROID,
      X_APP_FIREBASE_CHECK to token
    )
  }

  fun getDeviceRequest(): DeviceRequest {
    return DeviceRequest(
      device_type = DEVICE_TYPE_ANDROIDHH,
      device_type_info = Build.MODEL,
      os_version = getOSVersion(),
      platform = PLATFORM_ANDROID,
      device_name = Build.MODEL,
      app_version = "2.6.0.23"
    )
  }
}
