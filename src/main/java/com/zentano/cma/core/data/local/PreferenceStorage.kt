/*
 * Declares the app's persisted settings as a contract. Most settings pair a Flow property for
 * reading with a suspend function for writing, and several also have a clear function. Callers
 * observe values by collecting the flows. loadSelfSetupProgress is the only member that returns a
 * stored value directly. Nullability differs: some flows may emit null, while others, such as
 * accessToken, are declared never to.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow

interface PreferenceStorage {

    val isFirstLaunchFlow: Flow<Boolean>

    suspend fun setFirstLaunch(isFirstLaunch: Boolean)

    val homeQoe: Flow<String>

    suspend fun setHomeQoe(homeQoeString: String)

    val wlanDetail: Flow<String>

    suspend fun setWlanDetail(wlanDetailString: String)

    val deviceModel: Flow<String>

    suspend fun setDeviceModel(deviceModelString: String)

    val accessToken: Flow<String>

    suspend fun setAccessToken(accessToken: String)

    val deviceId: Flow<String>

    suspend fun setDeviceId(deviceId: String)

    val mauiToken: Flow<String>

    suspend fun setMauiToken(accessToken: String)

    /**
     * Non-null Long, unlike serviceRestoreTimeStamp, so this flow can never emit null. An unset
     * stamp appears as whatever default the implementation chooses.
     */
    val mauiTokenTimeStamp : Flow<Long>

    suspend fun setMauiTokenTimeStamp(mauiTokenTimeStamp: Long)

    suspend fun clearMauiTokenTimeStamp()

    val eoid: Flow<String>

    suspend fun setEoid(eoid: String)

    val albXSRFCookie: Flow<String>

    suspend fun setAlbXSRFCookie(albXSRFCookie: String)

    suspend fun clearAlbCookie()

    val albSessionIdCookie: Flow<String>

    suspend fun setAlbSessionIdCookie(albSessionIdCookie: String)

    val appRatingLastInvoked: Flow<String>

    suspend fun setAppRatingLastInvoked(appRatingLastInvoked: String)

    val appRatingAllowed: Flow<Boolean>

    /**
     * Takes the flag and returns nothing, so despite its is-prefix it writes a value rather than
     * querying one. isGoogleAdEnabled and isMauiAPIFailed have the same shape.
     */
    suspend fun isAppRatingAllowed(isallowed: Boolean)

    suspend fun clearAppRatingLastInvoked()

    suspend fun setHasExtendersOrStreams(value: Boolean)

    val hasExtendersOrStreams: Flow<Boolean>

    suspend fun clearHasExtendersOrStreams()
    suspend fun setQualtricsLastInvoked(qualtricsLastInvoked: String)

    val qualtricsLastInvoked: Flow<String>

    suspend fun setTimerforQualtrics(timer: String)

    val qualtricsTimer: Flow<String>

    suspend fun setQualtricsPopupCount(popupCount: Int)

    val qualtricsPopupCount: Flow<Int>

    suspend fun setCreateOptimumIdSeenBefore(value: Boolean)

    val createOptimumIdSeenBefore: Flow<Boolean>

    suspend fun clearCreateOptimumIdSeenBefore()

    suspend fun logout()

    suspend fun setServiceRestoreTimeStamp(serviceRestoreTimeStamp: Long)

    /**
     * The element type is Long?, so collectors must handle null as well as a stored timestamp.
     */
    val serviceRestoreTimeStamp: Flow<Long?>

    suspend fun clearServiceRestoreTimeStamp()

    /**
     * Increments the bill paid count.
     */
    suspend fun updateBillPaidCount()

    val billPaidCount: Flow<Int?>
    /**
     * Writes an absolute value, whereas updateSessionCount below is documented to increment.
     */
    suspend fun setSessionCount(sessionCount: Int)
    val sessionCount: Flow<Int?>

    /**
     * Increments the session count.
     */
    suspend fun updateSessionCount()

    suspend fun setLastETR(lastETR: String)

    val lastETR: Flow<String?>

    /**
     * Sets the count outright, whereas updateBillPaidCount is documented to increment it.
     */
    suspend fun setBillPaidCount(successfullyPaidBillThroughQuickPay: Int)

    suspend fun setSinceModified(sinceModified: String)

    val sinceModified: Flow<String?>

    val phoneNumber: Flow<String?>

    suspend fun savePhoneNumber(phoneNumber: String)

    suspend fun setPermissionLastUsed(permissionLastUsed: String)

    val permissionLastUsed: Flow<String?>

    val launchChat: Flow<String?>

    /**
     * Shares its name with the launchChat property. Kotlin tells them apart because this one is
     * called with an argument and the other is read as a property.
     */
    suspend fun launchChat(chatIntent: String)
    val orderLookUpDisplayName: Flow<String?>

    suspend fun saveOrderLookUpDisplayName(displayName: String)


    val failedMOPDisplayName: Flow<String?>

    suspend fun setFailedMOPDisplayName(failedMOPDisplayName: String)

    suspend fun clearFailedMopDisplayName()

    suspend fun clearOrderLookUpDisplayName()

    suspend fun saveSelfSetupProgress(screenName: String)

    /**
     * Suspends and returns one value instead of a Flow, so later writes through
     * saveSelfSetupProgress are not seen unless it is called again.
     */
    suspend fun loadSelfSetupProgress(): String?

    val localActivatedActivationCode: Flow<String>

    suspend fun setLocalActivatedActivationCode(activationCode: String)

    suspend fun clearLocalActivatedActivationCode()

    // Google Ads
    suspend fun isGoogleAdEnabled(isEnable: Boolean)

    val googleAdEnabled: Flow<Boolean>

    val deadSpotLastChecked: Flow<String?>

    suspend fun setDeadSpotLastChecked(deadSpotLastChecked: String)

    suspend fun clearDeadSpotLastChecked()

    suspend fun isMauiAPIFailed(isFailed: Boolean)

    val mauAPIFailed: Flow<Boolean>

    suspend fun setPassword(passWord: String)

    val passWord: Flow<String?>

    suspend fun clearPassWord()

    suspend fun setUserName(userName: String)

    val userName: Flow<String?>

    suspend fun savePhoneStatus(phoneStatus:  String)

    val phoneStatus:  Flow<String?>

    suspend fun clearPhoneStatus()

    suspend fun clearPhoneNumber()

    // App restart
    suspend fun setRestartTimer(timer: String)

    val restartTimer: Flow<String?>

    suspend fun enableAppRestart(isEnable: Boolean)

    /**
     * Uses the same name-sharing as launchChat: enableAppRestart(Boolean) writes, and this
     * property is read as a flow.
     */
    val enableAppRestart: Flow<Boolean>
}
