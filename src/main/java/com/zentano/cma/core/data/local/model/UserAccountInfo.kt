package com.zentano.cma.core.data.local.model

/**
 * Only accountType and billPayEnable can change after construction. Both are data-class
 * constructor properties, so changing them also changes equals and hashCode; avoid mutating an
 * instance used as a map key or set member.
 */
data class UserAccountInfo(
    private val internetOnly: Boolean = false,
    private val hasInternet: Boolean = false,
    private val hasStream: Boolean = false,
    private val videoOnly: Boolean = false,
    private var accountType: String = "account_with_gateway_wifi6",
    private var billPayEnable: Boolean = false,
    private val isPrimaryUser:Boolean =false,
    private val voiceOnly: Boolean = false,
    private val internetAndVideoOnly: Boolean = false,
    private val internetAndVoiceOnly: Boolean = false,
    private val internetAndVoiceAndVideoOnly: Boolean = false
){
    fun getAccountType():String = accountType
    fun getBillPayEnable():Boolean = billPayEnable
    fun getHasInternet():Boolean = hasInternet
    fun getHasStream():Boolean = hasStream
    fun getInternetAndVideoOnly():Boolean = internetAndVideoOnly
    fun getInternetAndVoiceAndVideoOnly():Boolean = internetAndVoiceAndVideoOnly
    fun getInternetAndVoiceOnly():Boolean = internetAndVoiceOnly
    fun getInternetOnly():Boolean = internetOnly
    fun getVideoOnly():Boolean = videoOnly
    fun getVoiceOnly():Boolean = voiceOnly

    fun setAccountType(type:String){
        accountType = type
    }

    /**
     * getBottomFeatures adds BILLPAY only while this is true.
     */
    fun setBillPayEnable(type:Boolean){
        billPayEnable = type
    }
    fun isPrimaryUser():Boolean{
        return isPrimaryUser
    }
}
