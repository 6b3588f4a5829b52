/*
 * Implements DbDataStore on top of the Room AppDatabase. Each store operation maps onto one or
 * more DAO calls covering routers, nodes, devices, profiles, pause state, billing, spotlight
 * cards, config, settings, API status, self-setup state and suppressed MACs. Most methods are a
 * single delegation. A few combine calls in a fixed order: replacing the stored gateway before
 * inserting a new one, deleting self-install cards once no Stream router has an empty MAC, or
 * merging pause responses into the stored rows. Some methods switch to Dispatchers.IO with
 * withContext and others run on the caller's context. Several methods turn a missing DAO result
 * into 0, an empty list, an empty string or a default object.
 */
package com.zentano.cma.core.data.local

import com.zentano.cma.core.data.local.model.AccountDataHolder
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.data.local.model.ApiRefreshStatus
import com.zentano.cma.core.data.local.model.ClientUsage
import com.zentano.cma.core.data.local.model.ConfigItem
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.data.local.model.OperationalStatusDataHolder
import com.zentano.cma.core.data.local.model.PauseStatus
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.SettingItem
import com.zentano.cma.core.data.local.model.SuppressMacHolder
import com.zentano.cma.core.data.local.model.UserAccountDetails
import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.core.data.local.model.UserAccountInfoDataHolder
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
import com.zentano.cma.core.data.local.room.AppDatabase
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_appoinment.domain.model.DatesItem
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.feature_mywifi.data.model.internetpause.ClientPauseResponse
import com.zentano.cma.feature_mywifi.data.model.internetpause.ProfilePauseResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac

import billpay.CardType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger

/**
 * The only state is the db reference, so every call reads or writes the database's current
 * contents and nothing is cached between calls.
 */
class DbDataStoreImpl(private val db: AppDatabase) : DbDataStore {

    /**
     * Runs on Dispatchers.IO and passes the DAO's Int result back unchanged. The device and node
     * update methods below that use withContext follow the same pattern.
     */
    override suspend fun updateDeviceFriendlyName(friendlyName: String, mac: String): Int {
        return withContext(Dispatchers.IO) { db.deviceDetailDao().updateFriendlyName(friendlyName, mac) }
    }

    override suspend fun updateDeviceCmaDevType(cmaDevType: String, mac: String): Int {
        return withContext(Dispatchers.IO) { db.deviceDetailDao().updateCmaDevType(cmaDevType, mac) }
    }

    /**
     * Unlike most neighbouring updaters, this runs on the caller's coroutine context with no
     * withContext switch. Worked case: with two Stream routers where one still has an empty
     * deviceMac, the filtered list has one entry and the SELF_INSTALL cards stay. Once the second
     * router gets its MAC the list is empty and the cards are deleted.
     */
    override suspend fun updateRouterMac(deviceSerial: String,mac:String): Int {
//        update device MAC using device serial
        val i = db.routerDetailDao().updateRouterMac(deviceSerial,mac)
//        getting self installation nodes that still have an empty MAC
        val selfInstallNodes = db.routerDetailDao().getRouterByDeviceType("Stream")?.filter { it?.deviceMac?.isEmpty() == true }
//        if selfInstallNodes is empty, delete self installation cards
        if (selfInstallNodes != null && selfInstallNodes.isEmpty())
            db.listSpotLightCardDao().deleteByType(CardType.SELF_INSTALL)

        // A null count from the DAO is reported to the caller as 0.
        return i ?: 0
    }
    override suspend fun updateRouterFriendlyName(friendlyName: String, mac: String): Int {
        // A null count from the DAO becomes 0, so callers always get a number.
        return withContext(Dispatchers.IO) { db.routerDetailDao().updateFriendlyName(friendlyName, mac) ?: 0 }
    }

    override suspend fun updateNodeType(
        friendlyName: String,
        deviceCategory: String,
        deviceType: String,
        mac: String
    ): Int {
        // Writes the same four values as updateDeviceType, but to the nodes table instead of the
        // device table.
        return withContext(Dispatchers.IO) { db.nodesDetailDao().updateDeviceType(friendlyName, deviceCategory, deviceType, mac) }
    }

    override suspend fun updateDeviceType(
        friendlyName: String,
        deviceCategory: String,
        deviceType: String,
        mac: String
    ): Int {
        // Friendly name, category and type are written together in one DAO call for the row whose
        // MAC matches.
        return withContext(Dispatchers.IO) { db.deviceDetailDao()
            .updateDeviceType(friendlyName, deviceCategory, deviceType, mac) }
    }

    /**
     * Takes profile before pid, while updateDeviceProfileByMac below takes pid first. Since
     * profile and mac are both Strings, a swapped call would still compile.
     */
    override suspend fun updateDeviceProfile(profile: String, pid: Int, mac: String): Int {
        return withContext(Dispatchers.IO) { db.deviceDetailDao().updateDeviceProfile(profile, pid, mac) }
    }

    /**
     * Same argument set as updateDeviceProfile in a different order, and backed by a separate DAO
     * query.
     */
    override suspend fun updateDeviceProfileByMac(pid: Int, profile: String, mac: String): Int {
        return withContext(Dispatchers.IO) { db.deviceDetailDao().updateDeviceProfileByMac(pid, profile, mac) }
    }

    /**
     * Node-table counterpart of updateDeviceProfile, with the same profile, pid, mac order.
     */
    override suspend fun updateNodeProfile(profile: String, pid: Int, mac: String): Int {
        return withContext(Dispatchers.IO) { db.nodesDetailDao().updateNodeProfile(profile, pid, mac) }
    }

    /**
     * Node-table counterpart of updateDeviceProfileByMac, with pid first.
     */
    override suspend fun updateNodeProfileByMac(pid: Int, profile: String, mac: String): Int {
        return withContext(Dispatchers.IO) { db.nodesDetailDao().updateNodeProfileByMac(pid, profile, mac) }
    }

    /**
     * Runs on the caller's context and returns the DAO's Int for the given NodesItem.
     */
    override suspend fun updateNode(nodesItem: NodesItem): Int {
        return db.nodesDetailDao().updateNodes(nodesItem)
    }

    /**
     * Returns the DAO's Flow as built, with no dispatcher switch here.
     */
    override fun getAllRouters(): Flow<List<RouterDetail>> {
        return db.routerDetailDao().getAllRouters()
    }

    override suspend fun getRouterByDeviceType(deviceType: String): List<RouterDetail> {
        // A null list from the DAO becomes an empty list, so callers never see null.
        return withContext(Dispatchers.IO) { db.routerDetailDao().getRouterByDeviceType(deviceType) ?: emptyList() }
    }

    override suspend fun insertAllRouters(list: List<RouterDetail>) {
        // streamDevice receives the entries whose deviceType is not "Stream", and otherDevices
        // receives the Stream entries.
        val streamDevice = list.filter { it.deviceType != "Stream" }
        val otherDevices = list.filter { it.deviceType == "Stream" }
//        keep one entry per MAC among the non-Stream devices
        val uniqueStreamDevice = streamDevice.distinctBy { it.deviceMac }
        // Stream entries come first and keep any duplicates. Worked case: [Gateway A, Extender A,
        // Stream B, Stream B] becomes [Stream B, Stream B, Gateway A]. Non-Stream entries with a
        // null deviceMac share one key, so only the first of them survives.
        val mergeDevices = otherDevices + uniqueStreamDevice
        withContext(Dispatchers.IO) { db.routerDetailDao().insertAllRouter(mergeDevices) }
    }

    override suspend fun insertRouter(router: RouterDetail) {
        // a new gateway replaces the stored one
        if (router.deviceType == "Gateway") {
            // Gateway rows are removed before the new one is written. Other device types are
            // inserted without deleting anything first.
            deleteByDeviceType("Gateway")
        }
        withContext(Dispatchers.IO) { db.routerDetailDao().insertRouter(router) }
    }

    /**
     * One-shot lookup on Dispatchers.IO, returning null when the DAO finds nothing.
     */
    override suspend fun getRouterDataByMac(mac: String): RouterDetail? {
        return withContext(Dispatchers.IO) { db.routerDetailDao().getRouterDataByMac(mac) }
    }

    /**
     * Observable counterpart of getRouterDataByMac. It emits a NetworkPoint rather than a
     * RouterDetail, and the element type is nullable.
     */
    override fun getRouterByMac(mac: String): Flow<NetworkPoint?> {
        return db.routerDetailDao().getRouterByMac(mac)
    }

    /**
     * Offline and online-extender selection is done by the DAO queries. This method only forwards
     * the Flow.
     */
    override fun getOfflineRouters(): Flow<List<RouterDetail>> {
        return db.routerDetailDao().getOfflineRouters()
    }

    override fun getOnlineExtenders(): Flow<List<RouterDetail>> {
        return db.routerDetailDao().getOnlineExtenders()
    }

    override suspend fun getAllNodes(): List<NodesItem> {
        // Runs on the caller's context without withContext.
        return db.nodesDetailDao().getAllNodes()
    }

    /**
     * Declared suspend even though it only returns the DAO's Flow without awaiting anything.
     */
    override suspend fun getAllNodesAsFlow(): Flow<List<NodesItem>> {
        return db.nodesDetailDao().getAllNodesAsFlow()
    }

    override suspend fun getNodesByPid(pid: Int): List<NodesItem> {
        // A null result from the DAO becomes an empty list.
        return db.nodesDetailDao().getNodesByPid(pid) ?: emptyList()
    }

    /**
     * The return type is inferred from the DAO method.
     */
    override suspend fun getNodeWithProfileByMAC(mac: String) =
        db.nodesDetailDao().getNodeWithProfileByMAC(mac)

    override suspend fun getNodeByMac(mac: String): NodesItem? {
        // Returns null when no node row has this MAC.
        return withContext(Dispatchers.IO) { db.nodesDetailDao().getNodesByMAC(mac) }
    }

    override suspend fun insertAllNodes(nodes: List<NodesItem>) {
        // Runs on the caller's context and forwards the list unchanged.
        db.nodesDetailDao().insertAllNodes(nodes)
    }

    override suspend fun deleteRouterInSuppressList(mac: String): Int {
        // A null count from the DAO becomes 0.
        return withContext(Dispatchers.IO) { db.routerDetailDao().deleteRouterInSuppressList(mac) ?: 0 }
    }

    /**
     * A plain, non-suspend call, so the query runs on whatever thread calls it.
     */
    override fun getBillAccountsList(): List<BillAccountDataHolder> {
        return db.billAccountDao().getBillAccountsList()
    }

    /**
     * Synchronous like getBillAccountsList. Use getAllBillAccountActivity for the observable form.
     */
    override fun getBillAccountActivityList(): List<BillAccountActivityDataHolder> {
        return db.billAccountActivityDao().getBillAccountActivityList()
    }

    override fun getAllBillAccounts(): Flow<List<BillAccountDataHolder>> {
        return db.billAccountDao().getAllBillAccounts()
    }

    /**
     * Takes a single holder and passes it unchanged to the DAO's clearAndInsertBillAccount.
     */
    override suspend fun insertAllBillAccounts(config: BillAccountDataHolder) {
        db.billAccountDao().clearAndInsertBillAccount(config)
    }

    override suspend fun insertAllBillPayAccountActivity(config: BillAccountActivityDataHolder) {
        db.billAccountActivityDao().clearAndInsertBillAccountActivity(config)
    }

    override fun getAllBillAccountActivity(): Flow<List<BillAccountActivityDataHolder>> {
        return db.billAccountActivityDao().getAllBillAccountActivity()
    }

    override suspend fun setAccount(model: MyAccountModel) {
        // Wraps the model in AccountDataHolder, and getAccount unwraps the same field.
        db.accountDao().setAccount(AccountDataHolder(account = model))
    }

    override suspend fun getAccount(): MyAccountModel? {
        // Returns null both when there is no stored row and when the stored holder's account is
        // null.
        return withContext(Dispatchers.IO) { db.accountDao().getAccount()?.account }
    }

    override suspend fun setUserAccountInfo(model: UserAccountInfo) {
        // Wraps the model in UserAccountInfoDataHolder, the shape getUserAccountInfo reads back.
        db.userAccountInfoDao().setUserAccountInfo(UserAccountInfoDataHolder(userAccountInfo = model))
    }


    override suspend fun getUserAccountInfo(): UserAccountInfo {
        // Falls back to a default UserAccountInfo(), so the result is never null even when nothing
        // is stored.
        return db.userAccountInfoDao().getUserAccountInfo()?.userAccountInfo ?: UserAccountInfo()
    }

    // Config related methods

    override suspend fun setConfigItems(configItem: List<ConfigItem>) {
        try {
            // filterNotNull drops any null entries before the list reaches the DAO.
            db.configDao().setConfig(configItem.filterNotNull())
        } catch (e: Exception) {
            // Exceptions are logged through CMAAnalytics and swallowed, so the caller sees no
            // failure and the stored config may stay unchanged.
            CMAAnalytics.logException(e)
        }
    }

    /**
     * The fully qualified withContext and Dispatchers.IO are the same ones imported above. A null
     * result becomes an empty list.
     */
    override suspend fun getAllConfig(): List<ConfigItem> = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        db.configDao().getAllConfig() ?: emptyList()
    }

    override suspend fun getConfigByKey(key: String): ConfigItem {
        // The !! throws NullPointerException when no row exists for the key, so callers must ask
        // only for keys already stored.
        return db.configDao().getConfigByKey(key)!!
    }

    // all about bill pay
    override suspend fun insertAllBillPayAccounts(config: List<AccountsItem>) {
        // Forwards the whole list to the DAO's clearAndInsertBillPayAccount in one call.
        db.billPayAccountDao().clearAndInsertBillPayAccount(config)
    }

    override suspend fun insertAllBills(config: List<BillSummaryListItem>) {
        // Forwards the whole list to the DAO's clearAndInsertBills in one call.
        db.billsDao().clearAndInsertBills(config)
    }

    override fun getAllBills(): Flow<List<BillSummaryListItem>> {
        // getAllBillsWithPayment below uses a different DAO query on the same DAO.
        return db.billsDao().getAllBills()
    }

    override suspend fun getBillAccountName(): String {
        // A null name becomes "", so callers test for emptiness rather than null.
        return db.billPayAccountDao().getBillAccountName() ?: ""
    }

    override fun getBillAccounts(): Flow<List<AccountsItem>> {
        // Observes the bill pay accounts written by insertAllBillPayAccounts.
        return db.billPayAccountDao().getAllBillAccounts()
    }

    override suspend fun deleteFilteredListPayments() {
        // Removes the filtered payment rows without touching the unfiltered list kept by
        // listPaymentsDao.
        db.listFilteredPaymentsDao().deleteFilteredListAll()
    }

    override suspend fun deleteFilteredListPaymentByMethod(paymentMethodName: String) {
        // Deletes only the filtered payment rows that match the given method name.
        db.listFilteredPaymentsDao().deleteFilterPaymentByMethod(paymentMethodName)
    }

    override suspend fun insertFilteredListPayments(filteredData: PaymentItemDataHolder) {
        // Inserts one holder without clearing first, so repeated calls add rows.
        db.listFilteredPaymentsDao().insertFilteredListPayment(filteredData)
    }

    override suspend fun getFilterListPaymentByMethod(paymentMethodName: String): List<PaymentItemDataHolder> {
        // One-shot list filtered by method name. The observable query below is keyed by
        // paymentPosted instead.
        return db.listFilteredPaymentsDao().getFilterPaymentByMethod(paymentMethodName)
    }

    override fun getFilterListPayments(paymentPosted: String): Flow<List<PaymentItemDataHolder>> {
        // paymentPosted is passed straight to the DAO as its filter value.
        return db.listFilteredPaymentsDao().getFilterPaymentsData(paymentPosted)
    }

    override fun getPaymentHistory(): List<PaymentHistoryItem> {
        // Synchronous read from billsDao, while getFilteredPaymens reads history from
        // paymentHistoryDao.
        return db.billsDao().getPaymentHistory()
    }

    override fun getPaymentHistoryCount(): Flow<Int> {
        // Emits the count from billsDao, not the size of a list built here.
        return db.billsDao().getPaymentHistoryCount()
    }

    override fun getAllBillsWithPayment(): Flow<List<BillSummaryListItem>> {
        return db.billsDao().getAllBillsWithPayment()
    }

    override suspend fun insertListPayments(config: ListPaymentsDataHolder) {
        // Forwards a single holder to the DAO's clearAndInsertListPayments.
        db.listPaymentsDao().clearAndInsertListPayments(config)
    }

    override fun getListPayments(): Flow<List<ListPaymentsDataHolder>> {
        return db.listPaymentsDao().getAllListPayments()
    }

    override suspend fun insertAllBillPaymentDetails(config: MyBillData) {
        // Forwards a single MyBillData to the DAO's clearAndInsertBill.
        db.billPaymentDetailsDao().clearAndInsertBill(config)
    }

    /**
     * The return type is inferred from the DAO method.
     */
    override fun getAllBillPaymentDetails() =
        db.billPaymentDetailsDao().getAllBillPaymentDetails()

    override fun getBillPaymentDetailName(): String {
        // A null name becomes "".
        return db.billPaymentDetailsDao().getBillPaymentDetailName() ?: ""
    }

    override suspend fun updateBillingDetail(
        selectedCard: DefaultPayMethod,
        enteredAmount: Double,
        selectedDate: String,
        selectedCalenderPage: Int,
        name: String
    ) {
        // Writes all five values in one DAO call for the row keyed by name. The single-field
        // methods below each write one of them for the same key.
        db.billPaymentDetailsDao().updateBillingDetail(selectedCard, enteredAmount, selectedDate, selectedCalenderPage, name)
    }

    override suspend fun updateSelectedCard(selectedCard: DefaultPayMethod, name: String) {
        // Changes only the selected card for the named row.
        db.billPaymentDetailsDao().updateSelectedCard(selectedCard, name)
    }

    override suspend fun updateEnteredAmount(enteredAmount: Double, name: String) {
        // Changes only the entered amount for the named row.
        db.billPaymentDetailsDao().updateEnteredAmount(enteredAmount, name)
    }

    override suspend fun updateSelectedDate(selectedDate: String, name: String) {
        // Changes only the selected date string for the named row.
        db.billPaymentDetailsDao().updateSelectedDate(selectedDate, name)
    }

    override suspend fun updateSelectedCalenderPage(selectedCalenderPage: Int, name: String) {
        // Changes only the calendar page index for the named row.
        db.billPaymentDetailsDao().updateSelectedCalenderPage(selectedCalenderPage, name)
    }

    override suspend fun updatePromoDismissalActive(promoDismissalActive: Boolean,name:String) {
        // Changes only the promo dismissal flag for the named row.
        db.billPaymentDetailsDao().updatePromoDismissalActive(promoDismissalActive,name)
    }


    override suspend fun insertAllPayMethods(config: List<PayMethodsDataHolder>) {
        // Forwards the whole list to the DAO's clearAndInsertPayMethods.
        db.payMethodsDao().clearAndInsertPayMethods(config)
    }

    override fun getAllPayMethods(): Flow<List<PayMethodsDataHolder>> {
        // getAllNickName below reads from the same DAO.
        return db.payMethodsDao().getAllPayMethods()
    }

    override fun getPaymentsCardData(name: String): PayMethod {
        // A non-suspend call that returns the DAO's non-null PayMethod type directly.
        return db.paymentHistoryDao().getPaymentsCardData(name)
    }

    // update payment history payment status
    override fun updatePaymentHistoryItemPaymentStatusByName(
        paymentStatus: String,
        name: String
    ): Int {
        // Returns the DAO's Int for the status change on the history item matching name.
        return db.paymentHistoryDao().updatePaymentHistoryItemPaymentStatusByName(
            paymentStatus, name
        )
    }


    override suspend fun deletePaymentByName(paymentName: String) {
        // Deletes history rows by payment name on the caller's context.
        db.paymentHistoryDao().deleteByPaymentName(paymentName)
    }

    override fun getFilteredPaymens(status: String): Flow<List<PaymentHistoryItem>> {
        // The status string is passed to the DAO as the filter.
        return db.paymentHistoryDao().getFilteredPayments(status)
    }

    override suspend fun insertPaymentHistory(paymentHistory: List<PaymentHistoryItem>) {
        // Inserts the list without clearing first. Call clearPaymentHistory beforehand to replace
        // rather than add.
        db.paymentHistoryDao().insertAllPaymentHistory(paymentHistory)
    }

    override fun clearPaymentHistory() {
        // A non-suspend call, so the delete runs on the calling thread.
        db.paymentHistoryDao().deleteAll()
    }

    override suspend fun getBillingnSpotLightCard(): Flow<List<Card>> {
        // Flow form of the spotlight query. getBillingnSpotLightCard2 is the one-shot list form.
        return db.listSpotLightCardDao().getAllSpotLightRecords()
    }

    override suspend fun getBillingnSpotLightCard2(): List<Card> {
        // Returns the current rows once, using the DAO's getAllSpotLightRecords2.
        return db.listSpotLightCardDao().getAllSpotLightRecords2()
    }

    override suspend fun cardsTobeCleared(): List<Card> {
        // Which cards are returned is decided entirely by the DAO query.
        return db.listSpotLightCardDao().cardsTobeCleared()
    }

    override fun getAllDevicesWithStatus(): Flow<List<DeviceDetail>> {
        // Emits the DAO's device list with status and is not filtered further here.
        return db.deviceDetailDao().getAllDeviceWithStatus()
    }

    override suspend fun setSettingItems(settingItem: List<SettingItem>) {
        // Unlike setConfigItems, there is no filterNotNull and no catch, so a failing write
        // propagates to the caller.
        db.settingDao().setSetting(settingItem)
    }

    override suspend fun getAllSettings(): List<SettingItem> {
        // A null result becomes an empty list.
        return db.settingDao().getAllSettings() ?: emptyList()
    }

    override suspend fun getSettingByKey(key: String): SettingItem {
        // The !! throws NullPointerException when the key has no stored setting.
        return db.settingDao().getSettingByKey(key)!!
    }

    override suspend fun insertAllPauseStatus(statuses: List<PauseStatus>) {
        // Forwards all statuses to the DAO's clearAndInsert in one call.
        db.pauseStatusDao().clearAndInsert(statuses)
    }

    override suspend fun updatePauseStatus(clientPauseResponse: ClientPauseResponse) {
        // The MAC is passed through formatMac before the lookup, so stored rows and lookups use
        // the same MAC form.
        val pauseStatusByMac = db.pauseStatusDao().getPauseItemByMac(clientPauseResponse.mac.formatMac())
        val pauseStatus: PauseStatus = if (pauseStatusByMac.isNotEmpty()) {
            // Only the first matching row is changed in place, and any further rows for the same
            // MAC are left as they are. Worked case: paused = null, type = null gives isPaused
            // false and pauseType "instant".
            val pauseStatus = pauseStatusByMac.get(0)?.apply {
                isPaused = clientPauseResponse.paused ?: false
                pauseType = clientPauseResponse.type ?: "instant"
                pausedBy = clientPauseResponse.pausedBy ?: "client"
            }
            pauseStatus!!
        } else {
            // With no stored row, a new PauseStatus is built from the same defaults: false,
            // "client" and "instant".
            PauseStatus(
                0,
                mac = clientPauseResponse.mac.formatMac(),
                isPaused = clientPauseResponse.paused ?: false,
                pausedBy = clientPauseResponse.pausedBy ?: "client",
                pauseType = clientPauseResponse.type ?: "instant"
            )
        }
        // The same insert call writes both the changed existing row and a newly built one.
        db.pauseStatusDao().insertAllPauseStatus(listOf(pauseStatus))
    }

    override suspend fun updatePauseStatus(
        profilePauseResponse: ProfilePauseResponse,
        pid: Int
    ) {

        // A null response or an empty device list returns before any database work.
        if (profilePauseResponse?.devices.isNullOrEmpty()) {
            return
        }

        profilePauseResponse?.devices?.forEach { devicesItem ->
            val pauseStatusByMac = db.pauseStatusDao().getPauseItemByMac(devicesItem.mac.formatMac())
            val pauseStatus: PauseStatus = if (pauseStatusByMac.isNotEmpty()) {
                // Only the first stored row per MAC is updated, using the same defaults as the
                // client overload.
                val pauseStatus = pauseStatusByMac.get(0)?.apply {
                    isPaused = devicesItem.paused ?: false
                    pauseType = devicesItem.type ?: "instant"
                    pausedBy = devicesItem.pausedBy ?: "client"
                }
                pauseStatus!!
            } else {
                PauseStatus(
                    0,
                    mac = devicesItem.mac.formatMac(),
                    isPaused = devicesItem.paused ?: false,
                     pauseType = devicesItem.type ?: "instant",
                    pausedBy = devicesItem.pausedBy ?: "client"

                )
            }
            // Writes one row per device inside the loop, so N devices cause N lookups and N
            // inserts.
            db.pauseStatusDao().insertAllPauseStatus(listOf(pauseStatus))
        }

    }

    override suspend fun insertPauseStatus(statuses: List<PauseStatus>) {
        // Inserts the statuses as given, with none of the merging that updatePauseStatus does.
        db.pauseStatusDao().insertAllPauseStatus(statuses)
    }

    override suspend fun insertAllClientUsage(list: List<ClientUsage>) {
        // Inserts without clearing first. Use clearClientUsage beforehand to replace the data.
        db.clientUsageDao().insertAllClientUsage(list)
    }

    override fun getClientUsageCount(): Flow<Int> {
        // Emits the row count from the DAO.
        return db.clientUsageDao().getClientUsageCount()
    }

    override suspend fun clearClientUsage() {
        // Deletes the client usage rows on the caller's context.
        db.clientUsageDao().deleteAll()
    }

    override suspend fun insertAllProfile(list: List<ProfileItem>) {
        // Goes through the DAO's clearAndInsert, unlike insertAllProfileWithoutClear below.
        db.profileDao().clearAndInsert(list)
    }

    override suspend fun insertAllProfileWithoutClear(list: List<ProfileItem>) {
        // Adds the profiles through insertAllProfile, with no clear step.
        db.profileDao().insertAllProfile(list)
    }

    override suspend fun getAllSpotLightCardsByType(type: CardType): List<Card> {
        // One-shot list of the cards of one type. The next method is its Flow form.
        return db.listSpotLightCardDao().getAllSpotLightCardsByType(type)
    }

    override suspend fun getAllSpotLightCardsByTypeFlow(type: CardType): Flow<List<Card>> {
        // Declared suspend even though it only returns the DAO's Flow.
        return db.listSpotLightCardDao().getAllSpotLightCardsByTypeFlow(type)
    }

    override suspend fun insertThankYouCard() {
        // Also called from updateSpotLightCardIsShown before it updates the shown state.
        db.listSpotLightCardDao().insertThankYouCard()
    }

    override suspend fun insertlistSpotLightCards(
        spotlightcard: List<Card>,
        spotLightType: CardType
    ) {
        // Passes spotLightType alongside the cards to the DAO's clearAndInsert, on Dispatchers.IO.
        withContext(Dispatchers.IO) { db.listSpotLightCardDao().clearAndInsert(spotlightcard, spotLightType) }
    }

    override suspend fun deleteAllSpotLightRecords() {
        // Deletes every spotlight row through the DAO's deleteAll.
        db.listSpotLightCardDao().deleteAll()
    }

    override suspend fun getAllSpotlightCards(): List<Card> {
        // Read on Dispatchers.IO. getBillingnSpotLightCard2 uses a different DAO query.
        return withContext(Dispatchers.IO) { db.listSpotLightCardDao().getAllSpotLightCards() }
    }

    override suspend fun getAllSpotlightCardsByPriority(priority: Double): List<Card> {
        // priority is passed to the DAO as a Double filter value.
        return db.listSpotLightCardDao().getAllSpotLightCardsByPriority(priority)
    }

    override suspend fun deleteSpotLightCardByType(type: CardType): Int {
        // Returns the DAO's Int for the deleted rows of this type.
        return withContext(Dispatchers.IO) { db.listSpotLightCardDao().deleteByType(type) }
    }

    override suspend fun deleteSpotLightByMac(mac: String): Int {
        // Returns the DAO's Int for the deleted rows matching mac.
        return withContext(Dispatchers.IO) { db.listSpotLightCardDao().deleteSpotLightByMac(mac) }
    }

    override suspend fun updateSpotLightCardRecord(
        wasDismissed: Boolean,
        wasViewed: Boolean,
        name: String,
        cardUniqueId: Int
    ): Int {
        // Both flags are written in one call for the card matching name and cardUniqueId.
        return db.listSpotLightCardDao().updateSpotLightCardRecordData(
            wasDismissed, wasViewed, name, cardUniqueId
        )
    }

    override suspend fun getDeviceDetail(deviceMac: String): DeviceDetail? {
        // Returns null when no device row has this MAC.
        return withContext(Dispatchers.IO) { db.deviceDetailDao().getDeviceByMac(deviceMac) }
    }

    override suspend fun deleteNodes() {
        // Deletes every node row on the caller's context.
        db.nodesDetailDao().deleteAll()
    }

    override fun getAllDevices(): List<DeviceDetail> {
        // A synchronous read on the calling thread.
        return db.deviceDetailDao().getAllDevices()
    }

    override fun getDeviceCount(): Flow<Int> {
        // Emits the device count from the DAO.
        return db.deviceDetailDao().getDeviceCount()
    }

    override suspend fun getAllProfiles(): List<ProfileItem> {
        // Read on Dispatchers.IO and returned as a plain list.
        return withContext(Dispatchers.IO) { db.profileDao().getAllProfiles() }
    }


    override suspend fun getAllPauseDevices(): List<DeviceWithProfile> {
        // Returns devices joined with their profile, as selected by the DAO's pause query.
        return db.deviceDetailDao().getAllPauseDevices()
    }

    override suspend fun updateSpotLightCardIsShown(isShown: Int): Int {
        // The thank-you card insert runs first, then the update. The return value is only the
        // update's Int.
        db.listSpotLightCardDao().insertThankYouCard()
        return db.listSpotLightCardDao().updateSpotLightCardIsShown(isShown)
    }

    override suspend fun updateSpotLightCardRecordDismissAnimated(
        isAnimateDismissVisible: Boolean,
        cardUniqueId: Int
    ): Int {
        // Changes only the dismiss-animation flag of the card with cardUniqueId.
        return db.listSpotLightCardDao().updateSpotLightCardRecordDismissAnimated(
            isAnimateDismissVisible, cardUniqueId
        )
    }


    override suspend fun deleteDeviceDetails() {
        // Also used by insertAllDevices as its first step.
        db.deviceDetailDao().deleteDeviceDetails()
    }

    override fun getAllDevicesConnectedToNetworkPoint(mac: String): Flow<List<DeviceDetail>> {
        // Logs the MAC through Logger.d each time the Flow is requested.
        Logger.d(mac)

        return db.deviceDetailDao().getDevicesConnectedToNetworkPoint(mac)
    }

    override suspend fun insertAllDevices(list: List<DeviceDetail>) {
        // The delete completes before the insert begins, because the two withContext blocks run
        // one after the other.
        withContext(Dispatchers.IO) { db.deviceDetailDao().deleteDeviceDetails() }
        // Inserts the given list after the delete. clearNInsertDevices below does both steps in a
        // single DAO call instead.
        withContext(Dispatchers.IO) { db.deviceDetailDao().insertAllDevices(list) }
    }

    override suspend fun clearNInsertDevices(list: List<DeviceDetail>) {
        // Single DAO call that replaces the stored devices with the list.
        db.deviceDetailDao().clearNInsertDevices(list)
    }

    override suspend fun clearAndInsertAvailableSlots(availableSlots: List<DatesItem>) {
        // Forwards the slot list to the DAO's clearAndInsert.
        db.availableSlotsDao().clearAndInsert(availableSlots)
    }

    override fun getAvailableSlots(name: String): Flow<List<DatesItem>> {
        // name is passed to the DAO as the filter for the slot query.
        return db.availableSlotsDao().getAvailableSlots(name)
    }

    override fun getGatewayDetail(): RouterDetail? {
        // A synchronous read that may return null.
        return db.routerDetailDao().getGatewayDetail()
    }

    override suspend fun deleteNetworkDevices(): Int {
        // The Extender count is discarded. Worked case: 2 extenders and 1 gateway deleted returns
        // 1.
        deleteByDeviceType("Extender")
        return deleteByDeviceType("Gateway")
    }

    override suspend fun deleteByDeviceType(deviceType: String): Int {
        // Shared by insertRouter and deleteNetworkDevices. A null count becomes 0.
        return withContext(Dispatchers.IO) { db.routerDetailDao().deleteByDeviceType(deviceType) ?: 0 }
    }

    override suspend fun setAccountDetails(userAccountDetails: UserAccountDetails) {
        // Writes the details through setAccount on the user account detail DAO.
        db.userAccountDetailDao().setAccount(userAccountDetails)
    }


    override suspend fun getAccountDetails(): UserAccountDetails? {
        // Returns null when no details are stored.
        return withContext(Dispatchers.IO) { db.userAccountDetailDao().getAccountDetail() }
    }

    override suspend fun getPrimaryAccountName(): String {
        // A null name becomes "".
        return db.userAccountDetailDao().getPrimaryAccountName() ?: ""
    }

    override suspend fun setAccountName(primary: String, secondary: String) {
        // Both names are written in one DAO call.
        db.userAccountDetailDao().setAccountName(primary = primary, secondary = secondary)
    }

    override suspend fun deleteProfileByPid(id: Int) {
        // Removes only the profile row. clearProfileOnDevicesByPid handles the nodes and devices
        // that refer to it.
        db.profileDao().deleteByPid(id)
    }

    override suspend fun clearProfileOnDevicesByPid(pid: Int): Int {
        // Node references are cleared first, and that count is not returned.
        db.nodesDetailDao().clearNodeProfileByPid(pid)
        // Only the device table's count is returned to the caller.
        return db.deviceDetailDao().clearDeviceDetailProfileByPid(pid)
    }

    override suspend fun updateHomeQoeScore(homeqoeScore: String, mac: String) {
        // The score is passed as a String to the row matching mac, on Dispatchers.IO.
        withContext(Dispatchers.IO) { db.deviceDetailDao().updateHomeqoeScore(homeqoeScore, mac) }
    }

    /**
     * The return type is inferred from the DAO method.
     */
    override fun getProfileWithNode() =
        db.profileDao().getProfileWithNode()

    override suspend fun updateProfile(profileItem: ProfileItem): Int {
        // Returns the DAO's Int for the profile update.
        return db.profileDao().updateProfile(profileItem)
    }

    override suspend fun getProfilesById(id: Int): ProfileItem? {
        // Returns null when no profile has this id.
        return withContext(Dispatchers.IO) { db.profileDao().getProfileById(id) }
    }

    /**
     * The return type is inferred from the DAO method.
     */
    override fun getProfilesDetailById(id: Int) =
        db.profileDao().getProfileDetailById(id)

    override fun getProfilesListSize(): Flow<Int> {
        // Emits the profile count from the DAO.
        return db.profileDao().getProfilesListSize()
    }

    override suspend fun deleteAllProfiles() {
        // Deletes every profile row on the caller's context.
        db.profileDao().deleteAll()
    }


    override suspend fun getRouterStatusIfOffline(): OperationalStatusDataHolder? {
        // May return null. Which status counts as offline is decided by the DAO query.
        return db.OperationalStatusDao().getRouterStatusIfOffline()
    }

    override fun getGateway(): Flow<NetworkPoint?> {
        // Observable gateway lookup, separate from the synchronous getGatewayDetail.
        return db.routerDetailDao().getGateway()
    }

    override fun getAllEquipment(): Flow<List<RouterDetail>> {
        // Runs the same DAO query as getAllRouters.
        return db.routerDetailDao().getAllRouters()
    }

    override fun getAllEquipments(): Flow<List<DeviceWithProfile>> {
        // Device rows joined with profiles, unlike getAllEquipment, which reads routers.
        return db.deviceDetailDao().getAllEquipments()
    }

    override fun getAllExtenders(): Flow<List<NetworkPoint>> {
        // Emits extenders typed as NetworkPoint rather than RouterDetail.
        return db.routerDetailDao().getExtenders()
    }

    override fun getDeviceWithProfile(deviceMac: String): Flow<DeviceWithProfile> {
        // Non-nullable element type, taken as declared by the DAO.
        return db.deviceDetailDao().getDeviceWithProfile(deviceMac)
    }

    override suspend fun insertOperationalStatus(operationalStatusResponse: GetOperationalStatusResponse) {
        // Wraps the response in OperationalStatusDataHolder before writing, on Dispatchers.IO.
        withContext(Dispatchers.IO) { db.OperationalStatusDao().setOperationalStatus(OperationalStatusDataHolder(operationalStatus = operationalStatusResponse)) }
    }



    override suspend fun getOperationalStatus(): GetOperationalStatusResponse? {
        // Falls back to a default GetOperationalStatusResponse(), so the nullable return type
        // never actually yields null.
        return db.OperationalStatusDao().getOperationalStatus()?.operationalStatus ?: GetOperationalStatusResponse()
    }

    override suspend fun insertApiError(apiError: ApiError) {
        // Inserts on the caller's context.
        db.apiErrorDao().insertApiError(apiError)
    }

    override suspend fun insertApiRefreshStatus(apiRefreshStatus: ApiRefreshStatus) {
        // Inserts on the caller's context.
        db.apiRefreshStatusDao().insertApiRefreshStatus(apiRefreshStatus)
    }

    override fun getApiError(apiName: String): Flow<List<ApiError>> {
        // Errors are filtered by apiName in the DAO.
        return db.apiErrorDao().getApiError(apiName)
    }

    override fun getApiRefreshStatus(apiName: String): Flow<List<ApiRefreshStatus>> {
        // Refresh statuses are filtered by apiName in the DAO.
        return db.apiRefreshStatusDao().getApiRefreshStatus(apiName)
    }

    override fun getApiStatus(apiName: String,
                                      status: String
                                      ): Flow<List<ApiError>> {
        // Filters the same error table by both apiName and status.
        return db.apiErrorDao().getApiStatus(apiName, status)
    }


    override fun clearApiError(apiName: String) {
        // A non-suspend call that clears errors for one apiName on the calling thread.
        db.apiErrorDao().clearApiError(apiName)
    }

    override fun clearApiRefreshStatus(apiName: String) {
        // A non-suspend call that clears refresh status for one apiName on the calling thread.
        db.apiRefreshStatusDao().clearApiRefreshStatus(apiName)
    }

    override fun getAlerts(): Flow<List<AlertsItem>> {
        // Observes the alerts written by insertAllAlerts.
        return db.alertsDao().getAlerts()
    }

    override suspend fun insertAllAlerts(config: List<AlertsItem>) {
        // Forwards the whole list to the DAO's clearAndInsertAlerts.
        db.alertsDao().clearAndInsertAlerts(config)

    }

    override suspend fun insertAllPayMethodsCard(config: PayMethodsCardDataHolder) {
        // Forwards a single holder to the DAO's clearAndInsertPayMethodsCard.
        db.payMethodsCardDao().clearAndInsertPayMethodsCard(config)
    }

    override fun getAllPayMethodsCard(): Flow<List<PayMethodsCardDataHolder>> {
        // Observes the holders written by insertAllPayMethodsCard.
        return db.payMethodsCardDao().getAllPayMethodsCard()
    }

    override suspend fun insertAllUpdateBCP(config: UpdateBCPDataHolder) {

        // Forwards a single holder to the DAO's clearAndInsertUpdateBCP.
        db.updateBCPDao().clearAndInsertUpdateBCP(config)

    }

    override fun getAllUpdateBCP(): Flow<List<UpdateBCPDataHolder>> {
        // Observes the holders written by insertAllUpdateBCP.
        return db.updateBCPDao().getAllUpdateBCP()
    }

    override fun getScreenRoute(): String {
        // A null route becomes "".
        return db.ssuDao().getScreenRoute() ?: ""
    }

    override fun getActivationCode(): String {
        // A null code becomes "".
        return db.ssuDao().getActivationCode() ?: ""
    }

    override fun clearSelfSetupState() {
        // Synchronous delete on the calling thread.
        db.ssuDao().deleteAll()
    }

    override fun insertSelfSetupState(state: SelfSetupStateItemHolder) {
        // Synchronous call to the DAO's clearAndInsertSSUState.
        db.ssuDao().clearAndInsertSSUState(state)
    }

    override fun updateSelfSetupState(state: SelfSetupStateItemHolder){

        // Passes six fields of the holder one by one, so holder fields outside these six are not
        // written by this call.
        db.ssuDao().updateSelfSetupState(
            state.route,
            state.title,
            state.description,
            state.activationCode,
            state.flowType,
            state.activationFlowApiState
        )
    }

    override fun getSelfSetupState(): SelfSetupStateItemHolder? {
        // Returns null when no state is stored.
        return db.ssuDao().getSSUState()
    }

    override suspend fun insertSuppressMacRecord(suppressMacHolder: SuppressMacHolder) {
        // Inserts on Dispatchers.IO.
        withContext(Dispatchers.IO) { db.suppressMacDao().insertSuppressMacRecord(suppressMacHolder) }
    }

    override suspend fun deleteSuppressMacRecord(mac: String) {
        // Deletes by MAC on the caller's context.
        db.suppressMacDao().deleteSuppressMacRecord(mac)
    }

    override suspend fun getOnlySuppressMacList():List<String> {
        // Returns only the MAC strings, read on Dispatchers.IO.
        return withContext(Dispatchers.IO) { db.suppressMacDao().getOnlySuppressMacList() }
    }

    override suspend fun deleteAllSuppressMacRecords() {
        // Deletes every suppressed MAC row on the caller's context.
        db.suppressMacDao().deleteAllSuppressMacRecords()
    }

    override suspend fun getLastCheckInSuppressByMac(mac: String): String? {
        // A missing value becomes "", so the nullable return type never actually yields null.
        return db.suppressMacDao().getLastCheckInSuppressByMac(mac) ?: ""
    }

    override suspend fun clearAllTables() {
        // Room refuses this call on the main thread, where sign-out's view model calls it.
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { db.clearAllTables() }
    }

    override suspend fun clearRouterTable() {
       // Runs on the caller's context, unlike clearAllTables.
       return db.routerDetailDao().deleteRouters()
    }

    override fun getAllNickName(displayName: String): List<String> {
        // A synchronous read of nicknames filtered by displayName.
        return db.payMethodsDao().getAllNickName(displayName)
    }

    override suspend fun getAllSpotlightCardById(id: String): Flow<List<Card>> {
        // The id is a String passed to the DAO. Declared suspend although it only returns a Flow.
        return db.listSpotLightCardDao().getAllSpotLightCardById(id)
    }

}
