package com.zentano.cma.feature_mywifi.data.model

import app.wifi.SpeedTestUseCase
import com.zentano.cma.core.data.remote.GenericErrorResponse

/**
 * Equality, hashCode and copy use only these constructor fields, not inherited
 * GenericErrorResponse state; the two var fields can change hashCode after construction.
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
