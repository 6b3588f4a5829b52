package com.zentano.cma.feature_mywifi.data

import app.restart2.RestartEquipment
import app.wifi.extender.ConnectionState
import billpay.CardType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.SpotLightUtil
import com.zentano.cma.feature_auth.data.remote.request.ExtenderInfo
import com.zentano.cma.feature_mywifi.data.model.livetopology.LiveTopologyResponse
import com.zentano.cma.feature_mywifi.data.model.livetopology.displayName
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import com.zentano.cma.feature_mywifi.data.model.livetopology.parseExtender
import com.zentano.cma.feature_mywifi.data.model.livetopology.toDeviceDetailList
import com.zentano.cma.feature_mywifi.data.model.livetopology.toErrorBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import retrofit2.Response
import logging.Logger
import java.util.Locale

class WifiRepositoryImpl(
    private val db: DbDataStore
) {

    suspend fun updateLiveTopology(
        scope: CoroutineScope,
        body: LiveTopologyResponse,
        resp: Ref.ObjectRef<Resource<LiveTopologyResponse>>,
        response: Response<LiveTopologyResponse?>,
        opsStatus: String,
        updateSettingsForExtender: (ExtenderInfo) -> Unit
    ) {
        // On a reported error only the gateway row is replaced, stored as Offline; extender rows
        // and cards stay untouched.
        if (body.error == 1) {

            resp.element = Resource.Error(
                message = body.toErrorBody(),
                code = response.code()
            )
            db.deleteByDeviceType("Gateway")
            db.insertRouter(
                RouterDetail(
                    cmaDisplayName = "Gateway",
                    deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
                    status = ConnectionState.Offline.toString(),
                    opsStatus = opsStatus,
                    cmaDevType = "Gateway",
                )
            )

        } else {
            // With no master node the gateway is still stored as Online, with null display fields.
            val gatewayDetails = body.nodes?.firstOrNull() { it.isMaster == "true" }

            // Gateway and extender rows and both card types are cleared first so nothing stale
            // survives; they are rebuilt below.
            db.run {
                deleteByDeviceType("Gateway")
                deleteByDeviceType("Extender")
                deleteSpotLightCardByType(CardType.NETWORK)
                deleteSpotLightCardByType(CardType.EXTENDER_INSTALL)
            }
            // The suppress list is read before deleteSuppressRecordsIfBackOnline runs below, so
            // parseExtender still sees MACs whose records are about to be cleared.
            val suppressMacList = db.getOnlySuppressMacList()

            var routers: MutableList<RouterDetail> = mutableListOf()
            routers.add(
                RouterDetail(
                    cmaDisplayName = gatewayDetails?.cmaDisplayName,
                    cmaEquipType = gatewayDetails?.cmaEquipType,
                    cmaEquipTypeDisplay = gatewayDetails?.cmaEquipTypeDisplay,
                    deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
                    status = ConnectionState.Online.toString(),
                    opsStatus = opsStatus,
                    cmaDevType = "Gateway",
                )
            )

            // The install-card callback launches in the given scope and is not awaited, so its
            // card may be inserted after this function returns.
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
                        val dateInUTC = DateNTimeUtil.currentDateInUTC
                        Logger.tag("NewExtendInstall").debug ( "CurrentDate: $dateInUTC" );
                        var extenInfoo=""
                        // Joins entries as "MAC=date" separated by ";" with no trailing separator:
                        // two online extenders give "X=d;Y=d", one gives "X=d".
                        extenInfoo = onlineExtenders.map { it.deviceMac.formatMac().uppercase() }.mapIndexed { index, s ->
                            "$s=$dateInUTC${if (index != onlineExtenders.size - 1) ";" else ""}"
                        }.joinToString("")
                        Logger.tag("NewExtendInstall").debug( "extenInfoo: $extenInfoo" );
                        updateSettingsForExtender(ExtenderInfo(extenInfoo))
                    }
                })
            routers.addAll(extenderResult.first)

            AppState.restartEquipment = RestartEquipment(
                friendlyName = gatewayDetails?.displayName,
                cmaEquipType = gatewayDetails?.cmaEquipType
            )

            Logger.tag("Restarting").info( "AppState.restartequipDetails : ${AppState.restartEquipment}");
            deleteSuppressRecordsIfBackOnline(body)

            Logger.tag("SuppressLogic").info("SuppressList : ${suppressMacList}")

            if (extenderResult.second.isNotEmpty()) {
                db.insertlistSpotLightCards(extenderResult.second, CardType.NETWORK)
            }

            var listRd: List<RouterDetail?> = emptyList()
            if (AppState.accountInfo.hasStream) {
                db.getRouterByDeviceType("Stream")?.let { stored ->
                    listRd = stored.filterNotNull()
                }

                // Mark stored Stream boxes that are online in the topology by matching hostname and MAC suffix
                body.nodes?.filter {
                    it.cmaDevType == "Stream"
                            && it.color == "green"
                }?.forEach {

                    // drop(4) keeps everything after the first four characters, so a 9-character
                    // hostname leaves 5; the stored MAC is cut the same way and compared in
                    // lowercase.
                    if (it.hostname?.contains("-") == true && it.hostname.length > 4) {
                        val lastFive = it.hostname.drop(4)
                        val rd = listRd.firstOrNull { rd ->
                            rd?.deviceMac?.drop(4) == lastFive.lowercase()
                        }
                        // Only matched, green Stream boxes are updated and re-added; the stored
                        // row is changed in place, so insertAllRouters writes the new status back.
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


            // Success is set only after all writes finish; an exception earlier leaves resp
            // unchanged.
            resp.element = Resource.Success(body)
        }
    }

}
