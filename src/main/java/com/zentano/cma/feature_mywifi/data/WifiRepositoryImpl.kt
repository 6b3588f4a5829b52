/*
 * Calls the Wi-Fi management API for gateway operational status, network topology, client usage,
 * gateway info, quality scores and WLAN settings, and wraps each reply in a Resource. A reply
 * counts as success only when the HTTP call succeeds and, for every call but gateway info, the
 * body's error flag is not 1. IO, HTTP and other exceptions are logged to analytics and turned
 * into Errors with fixed messages. Successful replies are written to DbDataStore: operational
 * status, client online times, per-device quality scores, and, for topology, rebuilt gateway,
 * extender, Stream, device and card rows. The session id comes from the stored account, and
 * AppState supplies the gateway MAC and receives the restart equipment.
 */
package com.zentano.cma.feature_mywifi.data

import app.repository.WifiRepository
import app.restart2.RestartEquipment
import app.wifi.extender.ConnectionState
import billpay.CardType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ClientUsage
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.SpotLightUtil
import com.zentano.cma.feature_auth.data.remote.request.ExtenderInfo
import com.zentano.cma.feature_myaccount.data.model.xtend.EnableWPSResponse
import com.zentano.cma.feature_mywifi.data.model.GatewayInfo
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.feature_mywifi.data.model.clientusage.ClientUsageResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetHomeqoeResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse
import com.zentano.cma.feature_mywifi.data.model.livetopology.LiveTopologyResponse
import com.zentano.cma.feature_mywifi.data.model.livetopology.getDisplayName
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import com.zentano.cma.feature_mywifi.data.model.livetopology.parseExtender
import com.zentano.cma.feature_mywifi.data.model.livetopology.toDeviceDetailList
import com.zentano.cma.feature_mywifi.data.model.livetopology.toErrorBody
import com.zentano.cma.feature_mywifi.data.model.clientusage.toErrorBody
import com.zentano.cma.feature_mywifi.data.model.lightspeed.toErrorBody
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import retrofit2.HttpException
import retrofit2.Response
import app.logging.Logger
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Holds no state of its own; each call reads the session from db and writes its results back to db
 * or AppState.
 */
class WifiRepositoryImpl @Inject constructor(
    private val api: WifiManagementApi,
    private val db: DbDataStore,
    private val preferenceStorage: PreferenceStorage
) : WifiRepository {

    /**
     * Session id sent with most calls. A missing account falls back to a default MyAccountModel,
     * and a null id becomes an empty string, so this never returns null.
     */
    private suspend fun getSessionId() = (db.getAccount() ?: MyAccountModel()).sessionId ?: ""

    /**
     * Raw error-body text of a failed reply, or an empty string when the reply has no error body.
     */
    private fun errorText(response: Response<*>) = response.errorBody()?.charStream()?.readText() ?: ""

    // Stores the status so screens and restarts can read the last known gateway state.
    override suspend fun getOperationalStatus(
        gwMac: String,
        deviceType: String,
        gwReboot: Boolean
    ): Resource<GetOperationalStatusResponse> {
        return try {
            // Only the reboot case passes the third argument; otherwise the shorter call form is
            // used.
            val response = if (gwReboot) api.getOperationalStatus(gwMac, deviceType, true)
            else api.getOperationalStatus(gwMac, deviceType)
            Logger.log("getOperationalStatus response")
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // An HTTP success can still carry error == 1 in the body; that is returned as an
                // error and nothing is stored.
                if (body.error == 1) {
                    Resource.Error(body.toErrorBody(), code = response.raw())
                } else {
                    db.insertOperationalStatus(body)
                    Resource.Success(body)
                }
            } else {
                // Covers a missing body or a non-2xx code. The message is the raw error-body text,
                // and code carries the raw okhttp response.
                Resource.Error(errorText(response), code = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("error")
        }
    }

    /**
     * Delegates with gwReboot left at its declared default, so the stored operational status is
     * refreshed as well.
     */
    override suspend fun fetchDeviceStatus(
        accountMacAddress: String,
        servicegroupname: String
    ): Resource<GetOperationalStatusResponse> = getOperationalStatus(accountMacAddress, servicegroupname)

    // Fetches the network map and rebuilds the stored gateway, extender, device and card rows.
    override suspend fun getLiveTopology(
        gwMac: String,
        deviceType: String,
        gwReboot: Boolean,
        gatewayStatus: String,
        onSuccess: (ExtenderInfo) -> Unit
    ): Resource<LiveTopologyResponse> {
        return try {
            val sessionId = getSessionId()
            val response = if (gwReboot)
                api.fetchLiveTopology(gwMac, deviceType, sessionid = sessionId, gwReboot = true)
            else api.fetchLiveTopology(gwMac, deviceType, sessionid = sessionId)
            Logger.log("getLiveTopology response")
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // A mutable holder lets updateLiveTopology hand back its outcome. It holds this
                // Error until one of that method's branches assigns the real result.
                val resp = Ref.ObjectRef<Resource<LiveTopologyResponse>>()
                resp.element = Resource.Error("live topology not stored", code = response.raw())
                // updateLiveTopology is awaited here, so resp.element is final when read below.
                // The exception is the extender-install card insert it launches on the IO scope,
                // which may finish later. Exceptions thrown inside it, such as a null gateway MAC
                // in AppState, reach the catch blocks below.
                updateLiveTopology(CoroutineScope(Dispatchers.IO), body, resp, response, gatewayStatus, onSuccess)
                resp.element
            } else {
                Resource.Error(errorText(response), code = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("error")
        }
    }

    /**
     * Same as getLiveTopology, with gwReboot and gatewayStatus left at their declared defaults.
     */
    override suspend fun getUpdatedEquipmentList(
        accountMacAddress: String,
        servicegroupname: String,
        onSuccess: (ExtenderInfo) -> Unit
    ): Resource<LiveTopologyResponse> =
        getLiveTopology(accountMacAddress, servicegroupname, onSuccess = onSuccess)

    // Replaces the stored time-online per client with the reported one.
    override suspend fun getClientUsage(gwMac: String, deviceType: String): Resource<ClientUsageResponse> {
        return try {
            val response = api.getClientUsage(gwMac, deviceType, getSessionId())
            val body = response.body()
            if (response.isSuccessful && body != null && body.error != 1) {
                // Clearing first makes this a replacement rather than a merge: clients absent from
                // this reply lose their stored time. MACs pass through formatMac, the same
                // formatting used for topology MACs.
                db.clearClientUsage()
                db.insertAllClientUsage(body.clients.map { ClientUsage(it.mac.formatMac(), it.connectedTime) })
                Resource.Success(body)
            } else {
                // A body flagged with error 1 supplies its own error text; a missing body falls
                // back to the raw error body.
                Resource.Error(body?.toErrorBody() ?: errorText(response), code = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("error")
        }
    }

    // skipPing is the gateway's staleness value: 0 asks for fresh data, -1 accepts cached data.
    override suspend fun getGatewayInfo(gwMac: String, type: String, skipPing: Int): Resource<GatewayInfo> {
        return try {
            val response = api.getGetwayInfo(gwMac, type, skipPing, getSessionId())
            if (response.isSuccessful) {
                // Any 2xx counts as success without checking an error flag, and the body wrapped
                // here may be null.
                Resource.Success(response.body())
            } else {
                Resource.Error(errorText(response), code = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("error")
        }
    }

    // Scores of the last day; each device row keeps its own score.
    override suspend fun getHomeqoeScoreInfo(
        accountMacAddress: String,
        servicegroupname: String
    ): Resource<GetHomeqoeResponse> {
        return try {
            // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale. Calendar.add
            // rolls back across month and year ends, so on the first of a month the start date is
            // the last day of the previous month.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val calendar = Calendar.getInstance()
            val endDate = format.format(calendar.time)
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            val startDate = format.format(calendar.time)
            val response = api.getHomeqoeScore(accountMacAddress, startDate, endDate, servicegroupname, getSessionId())
            val body = response.body()
            if (response.isSuccessful && body != null && body.error != 1) {
                // Each score is written onto the stored device whose MAC matches srvMac after
                // formatting and lowercasing. Entries without srvMac are skipped, and a null score
                // is stored as an empty string. A null homeQoe list stores nothing but still
                // returns success.
                body.homeQoe?.forEach { qoe ->
                    val mac = qoe.srvMac ?: return@forEach
                    db.updateHomeQoeScore(qoe.qoeScore ?: "", mac.formatMac().lowercase(Locale.US))
                }
                Resource.Success(body)
            } else {
                Resource.Error(body?.toErrorBody() ?: errorText(response), code = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("error")
        }
    }

    override suspend fun setWlanInfo(gwMac: String, deviceType: String, wlanDetail: WlanDetail?): Resource<EnableWPSResponse> {
        return try {
            // wlanDetail may be null and is passed to the API unchanged.
            val response = api.setWlanInfo(gwMac, deviceType, wlanDetail, getSessionId())
            val body = response.body()
            // Success needs both a 2xx reply and a body whose error flag is not 1.
            if (response.isSuccessful && body != null && body.error != 1) {
                Resource.Success(body)
            } else {
                Resource.Error(errorText(response), code = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("error")
        }
    }

    // Extenders that are back online leave the suppress list.
    private suspend fun deleteSuppressRecordsIfBackOnline(body: LiveTopologyResponse) {
        // Green marks an online node. With no nodes in the reply, the function returns without
        // deleting anything. Both sides are normalised for the comparison, but deletion uses the
        // stored value unchanged so it matches the record.
        val onlineMacs = body.nodes?.filter { it.color == "green" }?.map { it.mac.formatMac().lowercase(Locale.US) } ?: return
        db.getOnlySuppressMacList().forEach { mac ->
            if (onlineMacs.contains(mac.formatMac().lowercase(Locale.US))) {
                db.deleteSuppressMacRecord(mac)
            }
        }
    }

    /**
     * Rewrites stored topology from a reply that has already passed the HTTP check. resp receives
     * the outcome, opsStatus is copied onto the gateway row, and the callback receives the online
     * extenders' MAC-to-date string.
     */
    suspend fun updateLiveTopology(
        scope: CoroutineScope,
        body: LiveTopologyResponse,
        resp: Ref.ObjectRef<Resource<LiveTopologyResponse>>,
        response: Response<LiveTopologyResponse>,
        opsStatus: String,
        updateSettingsForExtender: (ExtenderInfo) -> Unit
    ) {
        // On an error reply, only the gateway row is replaced, with an Offline row keyed by the
        // MAC in AppState. Extender, device and card rows are left as they were.
        if (body.error == 1) {

            resp.element = Resource.Error(
                message = body.toErrorBody(),
                code = response.raw()
            )
            db.deleteByDeviceType("Gateway")
            db.insertRouter(
                RouterDetail(
                    cmaDisplayName = "Gateway",
                    deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
                    status = ConnectionState.Offline.toString(),
                    opsStatus = opsStatus,
                    deviceType = "Gateway",
                )
            )

        } else {
            // isMaster is compared as the string "true". With no such node, the gateway row is
            // still written, with null name and type fields.
            val gatewayDetails = body.nodes?.firstOrNull() { it.isMaster == "true" }

            // Old gateway and extender rows, and network and extender-install cards, are removed
            // before new ones are built, so equipment no longer reported does not survive. Stream
            // rows are not deleted here.
            db.run {
                deleteByDeviceType("Gateway")
                deleteByDeviceType("Extender")
                deleteSpotLightCardByType(CardType.NETWORK)
                deleteSpotLightCardByType(CardType.EXTENDER_INSTALL)
            }
            // Read before deleteSuppressRecordsIfBackOnline runs below, so parseExtender and the
            // later log see the list still holding extenders that have just come back online.
            val suppressMacList = db.getOnlySuppressMacList()

            var routers: MutableList<RouterDetail> = mutableListOf()
            // The gateway row always takes its MAC from AppState rather than from the master node.
            // It is marked Online because the reply carried no error flag.
            routers.add(
                RouterDetail(
                    cmaDisplayName = gatewayDetails?.cmaDisplayName,
                    cmaEquipmentType = gatewayDetails?.cmaEquipType,
                    cmaEquipmentTypeDisplay = gatewayDetails?.cmaEquipTypeDisplay,
                    deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
                    status = ConnectionState.Online.toString(),
                    opsStatus = opsStatus,
                    deviceType = "Gateway",
                )
            )

            // parseExtender returns a pair: first holds extender router rows, added to routers
            // below, and second holds network cards, stored below. The first callback receives a
            // MAC, finds the matching equipment in the stored account, and launches an insert of
            // an extender-install card for its equipment type without waiting for it.
            val extenderResult = body.parseExtender(suppressMacList ,{
                    scope.launch {
                        val user = db.getAccount()
                        val selected = user?.map?.firstOrNull { car -> car.deviceMac?.equals(it) == true }
                        val cards = listOf(
                            SpotLightUtil.getExtenderInstallCard(
                                selected?.cmaEquipmentType
                            )
                        )
                        db.insertlistSpotLightCards(cards, CardType.EXTENDER_INSTALL)
                    }
                },{onlineExtenders->
                    if (onlineExtenders.isNotEmpty()) {
                        Logger.tag("NewExtendInstall").debug ( "Online Extenders: $onlineExtenders" );
                        val dateInUTC = DateNTimeUtil.getCurrentDateInUTC()
                        Logger.tag("NewExtendInstall").debug ( "CurrentDate: $dateInUTC" );
                        var extenInfoo=""
                        // Builds MAC=date pairs from the formatted, uppercased MACs, joined by
                        // semicolons with none after the last. For two extenders the result is
                        // MAC1=date;MAC2=date.
                        extenInfoo = onlineExtenders.map { it.deviceMac.formatMac().uppercase() }.mapIndexed { index, s ->
                            "$s=$dateInUTC${if (index != onlineExtenders.size - 1) ";" else ""}"
                        }.joinToString("")
                        Logger.tag("NewExtendInstall").debug( "extenInfoo: $extenInfoo" );
                        updateSettingsForExtender(ExtenderInfo(extenInfoo))
                    }
                })
            routers.addAll(extenderResult.first)

            // Stored in AppState for later reads; both fields are null when no master node was
            // found.
            AppState.restartEquipment = RestartEquipment(
                equipName = gatewayDetails?.getDisplayName(),
                equipType = gatewayDetails?.cmaEquipType
            )

            Logger.tag("Restarting").info( "AppState.restartequipDetails : ${AppState.restartEquipment}");
            deleteSuppressRecordsIfBackOnline(body)

            Logger.tag("SuppressLogic").info("SuppressList : ${suppressMacList}")

            if (extenderResult.second.isNotEmpty()) {
                db.insertlistSpotLightCards(extenderResult.second, CardType.NETWORK)
            }

            // Stays empty for accounts without Stream, so toDeviceDetailList then receives an
            // empty list.
            var listRd: List<RouterDetail> = emptyList()
            if (AppState.accountInfo.hasStream) {
                db.getRouterByDeviceType("Stream")?.let { stored ->
                    listRd = stored.filterNotNull()
                }

                // Mark stored Stream boxes that are online in the topology by matching hostname and MAC suffix
                body.nodes?.filter {
                    it.cmaDevType == "Stream"
                            && it.color == "green"
                }?.forEach {

                    // The hostname part after the last hyphen is the MAC suffix; it must match the
                    // end of the stored MAC, with separators removed and compared in lowercase.
                    if (it.hostname?.contains("-") == true && it.hostname.length > 4) {
                        // Example: hostname box-a1b2c gives a1b2c. That matches a stored MAC
                        // 00:11:22:3a:1b:2c, whose letters and digits 0011223a1b2c end with a1b2c.
                        // The length check applies to the whole hostname, not to the suffix.
                        val lastFive = it.hostname.substringAfterLast("-")
                        val rd = listRd.firstOrNull { rd ->
                            lastFive.isNotEmpty() && rd?.deviceMac?.filter { c -> c.isLetterOrDigit() }
                                ?.lowercase()?.endsWith(lastFive.lowercase()) == true
                        }
                        // The matched stored row is changed in place, so the listRd passed to
                        // toDeviceDetailList sees the new status too. The row is also added to
                        // routers and written back with the rest.
                        rd?.apply {
                            friendlyName = it.friendlyName
                            status = "Online"
                            hostname = it.hostname
                            routers.add(this)
                        }
                    }
                }
            }

            val devices = body.toDeviceDetailList(listRd)
            db.insertAllDevices(devices)

            db.insertAllRouters(routers)


            // Reached only after every store above has finished. Any exception before this point
            // propagates to getLiveTopology's catch blocks instead.
            resp.element = Resource.Success(body)
        }
    }

}
