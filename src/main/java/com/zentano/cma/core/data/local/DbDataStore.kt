/*
 * Declares the app's local store contract: network equipment (routers, nodes, devices and their
 * profiles), internet pause status, account, config and settings values, bill-pay data, spotlight
 * cards, a suppressed-MAC list, self-setup state and per-API error and refresh records. Reads come
 * in three shapes: Flow-returning observers, suspend one-shot queries, and plain non-suspend calls
 * that run on the caller's thread. Writes are mostly suspend functions. A few self-setup, API
 * bookkeeping and payment-history calls are not. An extension property at the end wraps
 * getActivationCode and maps an empty code to null.
 */
package com.zentano.cma.core.data.local

import billpay.CardType
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.data.local.model.ApiRefreshStatus
import com.zentano.cma.core.data.local.model.ClientUsage
import com.zentano.cma.core.data.local.model.ConfigItem
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.core.data.local.model.OperationalStatusDataHolder
import com.zentano.cma.core.data.local.model.PauseStatus
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.SettingItem
import com.zentano.cma.core.data.local.model.SuppressMacHolder
import com.zentano.cma.core.data.local.model.UserAccountDetails
import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCardDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivityDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.ListPaymentsDataHolder
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentItemDataHolder
import com.zentano.cma.core.data.local.model.maui.listbillpay.AccountsItem
import com.zentano.cma.core.data.local.model.maui.listbillpay.AlertsItem
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.update_bill_communication_preference.UpdateBCPDataHolder
import com.zentano.cma.core.data.local.model.ssu.SelfSetupStateItemHolder
import com.zentano.cma.feature_appoinment.domain.model.DatesItem
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.feature_mywifi.data.model.internetpause.ClientPauseResponse
import com.zentano.cma.feature_mywifi.data.model.internetpause.ProfilePauseResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.core.data.local.model.NodeWithProfile
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import kotlinx.coroutines.flow.Flow

/**
 * Every member is abstract, so an implementation supplies all of them. The one default value, on
 * updateBillingDetail, is fixed here because Kotlin forbids overriding functions from redeclaring
 * default values.
 */
interface DbDataStore {
    suspend fun clearAllTables()

    fun getAllEquipment(): Flow<List<RouterDetail>>

    fun getDeviceWithProfile(deviceMac: String): Flow<DeviceWithProfile>

    /**
     * This and getNodeWithProfileByMAC suspend just to hand back the Flow, so even obtaining the
     * stream needs a coroutine. getProfileWithNode and the other non-suspend Flow getters do not.
     * Collecting the Flow is a separate suspend step.
     */
    suspend fun getAllNodesAsFlow(): Flow<List<NodesItem>>

    suspend fun getNodeWithProfileByMAC(mac: String): Flow<NodeWithProfile>

    fun getProfileWithNode(): Flow<List<ProfileNode>>

    fun getProfilesListSize(): Flow<Int>

    suspend fun getAllProfiles(): List<ProfileItem>

    suspend fun deleteNodes()

    /**
     * The nullable result makes callers handle an id with no match. getAllProfiles instead returns
     * a list that can be empty.
     */
    suspend fun getProfilesById(id: Int): ProfileItem?

    fun getProfilesDetailById(id: Int): Flow<ProfileNode?>

    suspend fun getNodesByPid(pid: Int): List<NodesItem>

    suspend fun getNodeByMac(mac: String): NodesItem?

    suspend fun updateNodeProfile(profile: String, pid: Int, mac: String): Int

    /**
     * Takes the same three arguments as updateNodeProfile, but with pid first. The compiler
     * catches a pid/profile swap (Int vs String) but not a profile/mac swap, since both are
     * String. Named arguments keep the two call forms from being mixed up.
     */
    suspend fun updateNodeProfileByMac(pid: Int, profile: String, mac: String): Int

    suspend fun insertAllProfile(list: List<ProfileItem>)

    suspend fun insertAllNodes(nodes: List<NodesItem>)

    suspend fun insertAllProfileWithoutClear(list: List<ProfileItem>)

    suspend fun clearProfileOnDevicesByPid(pid: Int): Int

    suspend fun deleteProfileByPid(id: Int)

    suspend fun deleteAllProfiles()

    suspend fun updateProfile(profileItem: ProfileItem): Int

    suspend fun updateNode(nodesItem: NodesItem): Int

    suspend fun clearAndInsertAvailableSlots(availableSlots: List<DatesItem>)

    fun getAvailableSlots(name: String): Flow<List<DatesItem>>

    suspend fun getAllNodes(): List<NodesItem>

    /**
     * Declares the same list type as insertAllDevices. Whether existing rows survive is left to
     * each implementation, so pick by name with care.
     */
    suspend fun clearNInsertDevices(list: List<DeviceDetail>)

    fun getAllRouters(): Flow<List<RouterDetail>>

    suspend fun getRouterByDeviceType(deviceType: String): List<RouterDetail>

    fun getAllDevicesWithStatus(): Flow<List<DeviceDetail>>

    suspend fun getDeviceDetail(
        deviceMac: String,
    ): DeviceDetail?

    fun getAllDevices(): List<DeviceDetail>

    /**
     * Not suspend and returns a plain List, so the caller's thread waits for the answer. The same
     * holds for getAllDevices, getGatewayDetail and getPaymentHistory.
     */
    fun getAllNickName(displayName: String): List<String>

    fun getAllExtenders(): Flow<List<NetworkPoint>>

    suspend fun updateDeviceProfile(profile: String, pid: Int, mac: String): Int

    /**
     * Takes four String parameters in a row. Swapping friendlyName, deviceCategory, deviceType or
     * mac still compiles, so named arguments guard call sites. updateDeviceType has the same
     * shape.
     */
    suspend fun updateNodeType(friendlyName: String, deviceCategory: String, deviceType: String, mac: String): Int

    suspend fun updateDeviceType(friendlyName: String, deviceCategory: String, deviceType: String, mac: String): Int

    suspend fun updateDeviceProfileByMac(pid: Int,profile: String, mac: String): Int

    suspend fun updateDeviceFriendlyName(friendlyName: String,  mac: String): Int

    suspend fun updateDeviceCmaDevType(cmaDevType: String, mac: String): Int

    suspend fun updateRouterFriendlyName(friendlyName: String,  mac: String): Int

    suspend fun getRouterDataByMac(mac: String): RouterDetail?

    fun getDeviceCount(): Flow<Int>

    suspend fun insertAllDevices(list: List<DeviceDetail>): Unit

    suspend fun deleteDeviceDetails() :Unit

    suspend fun deleteByDeviceType(deviceType: String): Int

    fun getOnlineExtenders(): Flow<List<RouterDetail>>

    fun getOfflineRouters(): Flow<List<RouterDetail>>

    suspend fun updateHomeQoeScore(homeqoeScore : String, mac : String) : Unit

    /**
     * Declared non-null, while getAccount and getAccountDetails return nullable models. Only those
     * two let the store report that nothing is saved.
     */
    suspend fun getUserAccountInfo(): UserAccountInfo

    suspend fun setUserAccountInfo(model: UserAccountInfo)

    suspend fun getAccount() : MyAccountModel?

    suspend fun setAccount(model: MyAccountModel)

    /**
     * primary and secondary are both String, so the compiler does not check their order at the
     * call site.
     */
    suspend fun setAccountName(primary: String,secondary : String)

    suspend fun getAllConfig(): List<ConfigItem>

    suspend fun setConfigItems(configItem: List<ConfigItem>)

    /**
     * Declared non-null, so the signature offers no null for an unknown key; how a missing key
     * surfaces is left to the implementation. getSettingByKey has the same shape.
     */
    suspend fun getConfigByKey(key: String): ConfigItem

    suspend fun getAllSettings(): List<SettingItem>

    suspend fun setSettingItems(settingItem: List<SettingItem>)

    suspend fun getSettingByKey(key: String): SettingItem

    suspend fun deleteNetworkDevices(): Int

    suspend fun insertPauseStatus(statuses: List<PauseStatus>)

    suspend fun updatePauseStatus(clientPauseResponse: ClientPauseResponse)

    /**
     * Kotlin picks this overload over the ClientPauseResponse one by argument type. Unlike that
     * one, it also takes a pid.
     */
    suspend fun updatePauseStatus(profilePauseResponse: ProfilePauseResponse, pid: Int)

    suspend fun insertAllPauseStatus(statuses: List<PauseStatus>)

    suspend fun getAllPauseDevices(): List<DeviceWithProfile>

    fun getAllBills(): Flow<List<BillSummaryListItem>>

    suspend fun insertAllBills(config: List<BillSummaryListItem>)

    suspend fun insertAllBillPayAccounts(config: List<AccountsItem>)

    fun getBillAccounts(): Flow<List<AccountsItem>>

    fun getAllBillAccountActivity(): Flow<List<BillAccountActivityDataHolder>>

    fun getBillAccountActivityList(): List<BillAccountActivityDataHolder>

    fun getAllBillAccounts(): Flow<List<BillAccountDataHolder>>

    fun getBillAccountsList(): List<BillAccountDataHolder>

    fun getAllBillPaymentDetails(): Flow<List<MyBillData>>

    fun getBillPaymentDetailName(): String

    fun getAllBillsWithPayment(): Flow<List<BillSummaryListItem>>

    suspend fun insertAllBillAccounts(config: BillAccountDataHolder)

    suspend fun insertAllBillPayAccountActivity(config: BillAccountActivityDataHolder)

    suspend fun insertAllBillPaymentDetails(config: MyBillData)

    suspend fun getBillAccountName(): String

    suspend fun getPrimaryAccountName(): String

    suspend fun insertAllClientUsage(list: List<ClientUsage>)

    suspend fun clearClientUsage()

    fun getClientUsageCount(): Flow<Int>

    fun getAllDevicesConnectedToNetworkPoint(mac: String): Flow<List<DeviceDetail>>

    suspend fun getAccountDetails(): UserAccountDetails?

    suspend fun getLastCheckInSuppressByMac(mac: String): String?

    suspend fun updateRouterMac(deviceSerial: String, mac: String): Int

    suspend fun setAccountDetails(userAccountDetails: UserAccountDetails)

    suspend fun insertOperationalStatus(operationalStatusResponse: GetOperationalStatusResponse)

    suspend fun getOperationalStatus(): GetOperationalStatusResponse?

    suspend fun getBillingnSpotLightCard(): Flow<List<Card>>
    suspend fun deleteAllSpotLightRecords()

    suspend fun updateSpotLightCardIsShown(isShown: Int): Int
    /**
     * One-shot List counterpart of the Flow-returning getBillingnSpotLightCard, for when a single
     * snapshot is needed rather than ongoing updates.
     */
    suspend fun getBillingnSpotLightCard2(): List<Card>
    suspend fun insertThankYouCard()

    suspend fun cardsTobeCleared(): List<Card>

    suspend fun deleteSpotLightByMac(mac: String): Int

    suspend fun deleteSpotLightCardByType(type: CardType): Int

    suspend fun deleteAllSuppressMacRecords()
    suspend fun deleteSuppressMacRecord(mac: String)

    suspend fun deleteRouterInSuppressList(mac: String): Int

    suspend fun insertSuppressMacRecord(suppressMacHolder: SuppressMacHolder)

    suspend fun getOnlySuppressMacList(): List<String>

    /**
     * Nullable so callers can tell that no self-setup state is stored. This call and the three
     * after it are not suspend, so they run synchronously on the caller's thread.
     */
    fun getSelfSetupState():SelfSetupStateItemHolder?
    fun insertSelfSetupState(state:SelfSetupStateItemHolder):Unit
    fun updateSelfSetupState(state:SelfSetupStateItemHolder):Unit
    fun clearSelfSetupState():Unit

    /**
     * Returns a non-null String. The activationCode extension at the end of this file turns an
     * empty result into null for callers that want absence expressed as null.
     */
    fun getActivationCode(): String

    fun getScreenRoute(): String

    suspend fun clearRouterTable():Unit
    suspend fun insertAllRouters(list: List<RouterDetail>):Unit

    suspend fun insertRouter(router:RouterDetail):Unit

    /**
     * Works with getApiError, getApiStatus and clearApiError, all keyed by apiName. clearApiError,
     * like clearApiRefreshStatus, is not suspend.
     */
    suspend fun insertApiError(apiError: ApiError)

    /**
     * Emits the stored entries for the api (empty when it was never recorded).
     */
    fun getApiError(apiName: String): Flow<List<ApiError>>

    /**
     * Like getApiError, filtered by status.
     */
    fun getApiStatus(apiName: String, status: String): Flow<List<ApiError>>

    fun clearApiError(apiName: String)

    /**
     * Refresh-status records follow the same per-apiName insert, observe and clear cycle as the
     * API error records above.
     */
    suspend fun insertApiRefreshStatus(apiRefreshStatus: ApiRefreshStatus)

    fun getApiRefreshStatus(apiName: String): Flow<List<ApiRefreshStatus>>

    fun clearApiRefreshStatus(apiName:String)
    suspend fun getRouterStatusIfOffline(): OperationalStatusDataHolder?
    fun getRouterByMac(mac: String): Flow<NetworkPoint?>

    suspend fun getAllSpotLightCardsByType(type: CardType): List<Card>

    suspend fun getAllSpotLightCardsByTypeFlow(type: CardType): Flow<List<Card>>

    suspend fun getAllSpotlightCardById(id: String): Flow<List<Card>>

    suspend fun getAllSpotlightCards():List<Card>

    suspend fun updateSpotLightCardRecord(wasDismissed: Boolean, wasViewed: Boolean, name: String, cardUniqueId: Int):Int

    suspend fun updateSpotLightCardRecordDismissAnimated(isAnimateDismissVisible: Boolean, cardUniqueId: Int):Int

    suspend fun getAllSpotlightCardsByPriority(priority: Double): List<Card>

    suspend fun insertlistSpotLightCards(spotlightcard: List<Card>, spotLightType: CardType)

    fun getAllEquipments(): Flow<List<DeviceWithProfile>>

    fun getGateway(): Flow<NetworkPoint?>

    fun getGatewayDetail(): RouterDetail?

    fun getAlerts(): Flow<List<AlertsItem>>

    suspend fun insertAllAlerts(config: List<AlertsItem>)

    fun getAllPayMethods(): Flow<List<PayMethodsDataHolder>>

    suspend fun insertAllPayMethods(config: List<PayMethodsDataHolder>)

    fun getAllPayMethodsCard(): Flow<List<PayMethodsCardDataHolder>>

    suspend fun insertAllPayMethodsCard(config: PayMethodsCardDataHolder)

    /**
     * A non-null, non-suspend lookup by name, so the signature gives no null path when no method
     * matches.
     */
    fun getPaymentsCardData(name: String): PayMethod

    fun getAllUpdateBCP(): Flow<List<UpdateBCPDataHolder>>

    suspend fun insertAllUpdateBCP(config: UpdateBCPDataHolder)

    suspend fun insertListPayments(config: ListPaymentsDataHolder)

    fun getListPayments(): Flow<List<ListPaymentsDataHolder>>

    fun getFilterListPayments(paymentPosted: String): Flow<List<PaymentItemDataHolder>>

    fun getFilteredPaymens(status: String): Flow<List<PaymentHistoryItem>>

    suspend fun deleteFilteredListPayments()

    suspend fun insertFilteredListPayments(filteredData: PaymentItemDataHolder)

    suspend fun deleteFilteredListPaymentByMethod(paymentMethodName: String)

    suspend fun getFilterListPaymentByMethod(paymentMethodName: String): List<PaymentItemDataHolder>

    // delete payment where selected payment method is deleted
    suspend fun deletePaymentByName(paymentName: String)

    suspend fun insertPaymentHistory(paymentHistory: List<PaymentHistoryItem>)

    fun getPaymentHistory(): List<PaymentHistoryItem>

    fun getPaymentHistoryCount(): Flow<Int>

    /**
     * Not suspend, like getPaymentHistory and the status update below, whereas
     * insertPaymentHistory suspends.
     */
    fun clearPaymentHistory()

    fun updatePaymentHistoryItemPaymentStatusByName(paymentStatus: String, name: String): Int

    /**
     * selectedCalenderPage defaults to 0 but sits before name, which has no default. A caller who
     * omits it must pass name as a named argument, for example updateBillingDetail(card, 25.0,
     * date, name = n).
     */
    suspend fun updateBillingDetail(
        selectedCard: DefaultPayMethod,
        enteredAmount: Double,
        selectedDate: String,
        selectedCalenderPage: Int = 0,
        name: String,
    )

    /**
     * Each single-field setter here takes name last, as updateBillingDetail does.
     */
    suspend fun updateEnteredAmount(enteredAmount: Double, name: String)

    suspend fun updateSelectedCalenderPage(selectedCalenderPage: Int, name: String)

    suspend fun updateSelectedCard(selectedCard: DefaultPayMethod, name: String)

    suspend fun updateSelectedDate(selectedDate: String, name: String)

    suspend fun updatePromoDismissalActive(promoDismissalActive: Boolean, name: String)
}

/** The stored self-setup activation code, or null when none is stored. */
val DbDataStore.activationCode: String?
    get() = getActivationCode().ifEmpty { null }
