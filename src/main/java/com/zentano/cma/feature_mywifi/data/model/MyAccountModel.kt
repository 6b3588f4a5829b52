/*
 * Holds one account's profile, service flags, bandwidth values and device list (`map`), and
 * derives app-wide state from them through extension functions. `toAccountInfo` picks a master
 * device from `map`, writes it to `AppState.deviceModel`, writes `AppState.userDeviceType`, and
 * returns a `UserAccountInfo` built from the service flags and the user list. `getInternetPlan`
 * maps `bwDown`/`bwUp` to a `Priority` tier using the support flags of `AppState.deviceModel`, so
 * it reads whatever device `toAccountInfo` last stored there.
 */
package com.zentano.cma.feature_mywifi.data.model

import app.wifi.SpeedTestUseCase
import com.zentano.cma.core.data.remote.GenericErrorResponse
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.core.util.DateNTimeUtil
import app.logging.Logger
import app.wifi.SpeedTestUseCase.Priority

/**
 * Every field has a default, so a partial response still builds. `isUserBillPayEnabled` is a `var`
 * because `toAccountInfo` sets it.
 */
data class MyAccountModel(
    val firstName: String?="",
    val homeId: String?="",
    val lastName: String?="",
    val region: String?="",
    val map: List<DeviceModel>?=emptyList(),
    val username: String?="",
    val users: List<User>?=emptyList(),
    val hasInternet:Boolean=true,
    val hasVideo:Boolean=true,
    val hasVoice:Boolean=false,
    val sessionId: String?="",
    val isMaster:Boolean = false,
    var isUserBillPayEnabled:Boolean=false,
    val bwDown:Int?=0,
    val bwUp:Int?=0,
    val tvPackage: String="",
    var speedPlan: SpeedTestUseCase.Priority = SpeedTestUseCase.Priority.LOW,
    val displayAccountNumber:String?=""
):GenericErrorResponse()

/**
 * Thresholds are 500 and 900 in both branches. If download is unsupported, or `bwDown` is null, no
 * branch runs and the result stays LOW. A null support flag throws at the `!!`. Download only,
 * `bwDown`=700: MEDIUM.
 */
fun MyAccountModel.getInternetPlan(): Priority {
    var speed = Priority.LOW
    val deviceModel = AppState.deviceModel

    /**
     * Negative `bwDown` matches no tier and keeps LOW.
     */
    if (deviceModel.downloadSpeedSupported!! && !deviceModel.uploadSpeedSupported!! && bwDown !=null) {
        if (bwDown!! >= 0 && bwDown!! < 500.0)
        {
            speed = Priority.LOW
        }
        else if(bwDown!! >= 500 && bwDown!! < 900.0)
        {
            speed=Priority.MEDIUM
        }
        else if(bwDown!! >= 900)
        {
            speed=Priority.HIGH
        }
    }else if(deviceModel.downloadSpeedSupported!! && deviceModel.uploadSpeedSupported!! && bwDown !=null && bwUp !=null){
        // Either direction under 500 gives LOW. Both at or above 900 gives HIGH. Every other
        // non-negative pair gives MEDIUM. Example: down 950, up 400 gives LOW; down 950, up 600
        // gives MEDIUM.
        if ((bwDown!! >= 0 && bwDown!! < 500.0) || (bwUp!! >= 0 && bwUp!! < 500.0))
        {
            speed=Priority.LOW
        }
        else if((bwDown!! >= 500 && bwDown!! < 900.0) && (bwUp!! >= 500.0 && bwUp!! <900.0))
        {
            speed=Priority.MEDIUM
        }
        else if((bwDown!!>=900)&&(bwUp!! >= 500.0 && bwUp!! <900.0))
        {
            speed=Priority.MEDIUM
        }
        else if((bwDown!!>=500 && bwDown!!<900)&&(bwUp!!>=900.0))
        {
            speed=Priority.MEDIUM
        }
        else if((bwDown!!>=900)&&(bwUp!!>=900.0))
        {
            speed=Priority.HIGH
        }
    }
    return speed
}
fun MyAccountModel.getStreamDevices() : List<DeviceModel>{
    // Substring match on `deviceType`; a device with a null type is skipped, and a null `map`
    // gives an empty list.
    map?.let { it1 -> return it1.filter { it.deviceType?.contains("stream_stb") == true }  }
    return emptyList()
}
fun MyAccountModel.isExtenderAvailable(): Boolean{
    // Needs an exact `function` of "extender"; a null `map` gives false.
    return map?.find { it.function=="extender" }!=null
}

fun MyAccountModel.toAccountInfo():UserAccountInfo{
    var account_type=""
    var device_type:UserDeviceType =UserDeviceType.AOR
    // Both filters keep only internet master devices. The gateway list is tested first, so an
    // account with both a gateway and a modem takes the gateway path. "cm" is a plain substring
    // match.
    val filterGatewayDevice=map?.filter { it?.function?.contains("gateway")==true && it.isInternetMasterDevice==true} as?ArrayList<DeviceModel>
    val filterModemDevice=map?.filter { (it?.function?.contains("cm")==true ||  it?.function?.contains("cablemodem")==true) && it.isInternetMasterDevice==true} as?ArrayList<DeviceModel>

    if(!filterGatewayDevice.isNullOrEmpty())
    {
        // Picks the device with the latest creation date
        val oldestDevice=filterGatewayDevice.maxByOrNull {
            DateNTimeUtil.convertDTMDateCreated(it.dtmDateCreated) }
        oldestDevice?.let { Logger.tag("sz....timber").i(" function 1    %s%s",it.function,it.smartwifi) }

        oldestDevice?.let {
            AppState.deviceModel = it
            account_type=it?.smartwifi?.lowercase() ?: ""
            // "none" is compared after lowercasing, but "WiFi6"/"WiFi5" are matched
            // case-sensitively on the raw value. So "wifi6" falls through and stays
            // "with_managed_legacy_router".
            if(account_type=="none")
            {
                account_type="with_managed_legacy_router"
                device_type=UserDeviceType.BYOR
            }
            else
            {
                account_type= "with_managed_legacy_router"
                device_type=UserDeviceType.AOR
                if(it.smartwifi?.contains("WiFi6") == true) {
                    account_type = "account_with_gateway_wifi6"
                } else if(it.smartwifi?.contains("WiFi5") == true) {
                    account_type = "account_with_gateway_wifi5"
                }
            }
        }


    }
    else if(!filterModemDevice.isNullOrEmpty()){
        val oldestModemDevice=filterModemDevice.maxByOrNull {
            DateNTimeUtil.convertDTMDateCreated(it.dtmDateCreated) }
        oldestModemDevice?.let { Logger.tag("sz....timber").i(" function 1    %s%s",it.function,it.smartwifi) }

        oldestModemDevice?.let {
            AppState.deviceModel = it
            device_type=UserDeviceType.BYOM
            account_type="with_unmanaged_router"
        }

    }
    else{

        // With no master gateway or modem, the latest device is only logged.
        // `AppState.deviceModel` is reset to a default `DeviceModel`, whose support flags
        // `getInternetPlan` then reads.
        val oldestDevice=map?.maxByOrNull {
            DateNTimeUtil.convertDTMDateCreated(it.dtmDateCreated) }
        oldestDevice?.let { Logger.tag("sz....timber").i(" function 1    %s%s",it.function,it.smartwifi) }
        AppState.deviceModel = DeviceModel()
        device_type=UserDeviceType.WIFI7_ONU
        account_type="with_unmanaged_router"

    }
    // Written on every call, replacing any earlier value.
    AppState.userDeviceType = device_type
    var isBillPayAvailable = false
    var isUserPrimary = false
    // Usernames are compared ignoring case. A matching user with bill pay sets the model's
    // `isUserBillPayEnabled`, which this method never clears, and the local flag that is passed
    // on.
    users?.let { it1 ->
        it1.forEach {user->
            if(user.username.equals(username,true)) {
                if(user.hasBillPay==true) {
                    isUserBillPayEnabled = true
                    isBillPayAvailable = true
                }

                if(user.isPrimary==true)
                    isUserPrimary = true
            }
        }
    }

    Logger.tag("sz....timber").i(" accountType     $account_type")
    // The four positional flags are: internet only, internet, video with a stream box, and video
    // only. Example: internet and video without voice makes `internetAndVideoOnly` true, but the
    // video flag holds only if a "stream_stb" device exists.
    return  UserAccountInfo(hasInternet && !hasVideo && !hasVoice,
                            hasInternet,
                            hasVideo && !getStreamDevices().isNullOrEmpty(),
                            hasVideo && !hasInternet && !hasVoice,
                            accountType = account_type,
                            billPayEnable = isBillPayAvailable,
                            isPrimaryUser = isUserPrimary,
                            voiceOnly = hasVoice && !hasVideo && !hasInternet,
                            internetAndVideoOnly = hasVideo && hasInternet && !hasVoice,
                            internetAndVoiceOnly = hasInternet && hasVoice && !hasVideo,
                            internetAndVoiceAndVideoOnly = hasInternet && hasVoice && hasVideo)
}
