/*
 * Runs a device-setup sequence as a foreground service: it polls firmware status on the gateway,
 * then starts provisioning with retries, then polls provisioning status, and finally polls
 * firmware status again until services are ready. Each stage runs as a coroutine loop in one
 * shared scope, and when a loop ends it launches the next stage and breaks. onStartCommand chooses
 * the entry point from the intent extras. Every outcome goes out as an "API_RESULT" broadcast
 * limited to this app's package. The firmwareUpdateRequested flag is shared across polls and
 * changes how the first-time firmware checks read an "applied" status.
 */
package com.zentano.cma.feature_ssu.presentation

import android.content.Intent
import android.os.IBinder
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.NotificationHandler
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_ssu.data.remote.response.Service
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger
import app.auth.usecase.ProvisioningService
import app.ssu.ui.secondsToMillis

@AndroidEntryPoint(android.app.Service::class)
class SSUForegroundService:Hilt_SSUForegroundService(){

    /**
     * A SupervisorJob keeps one failed child from cancelling the other loops, and cancelling it in
     * onDestroy stops every polling loop at once.
     */
    private val serviceJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.Default + serviceJob)

    @Inject
    lateinit var orderLookUpUseCase: ProvisioningService

    /**
     * Set to true after every successful firmware poll and never reset. Only the first successful
     * first-time poll can therefore report "updateNotFound".
     */
    var firmwareUpdateRequested = false


    override fun onBind(p0: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

    }

    override fun onDestroy() {
        super.onDestroy()
        serviceJob.cancel()
    }

    private fun startCheckProvisioning(activationCode: String) {

        // The polling interval comes from the checkprov config, and 15L is passed to
        // secondsToMillis with it.
        val pollingFrequency=ConfigState.ssuConfigData?.apis?.checkprov?.pollingFrequency
        val pollingFre= secondsToMillis(pollingFrequency, 15L)

        // Kept across polls so the last known statuses are reported
        var equipStatus = ""
        // These values live outside the loop, so a status seen in an earlier poll still counts in
        // later ones. Once equipStatus reaches PROV COMPLETE it never goes back.
        var ovStatus = ""
        var phoneNumber: String? = null
        var phoneStatus: String? = null

        serviceScope.launch {
            while (true) {
                val cpeIntervalApiResult = activationCode?.let {
                    orderLookUpUseCase.checkProvisioningStatus(
                            it, "ActivationViewModel.checkProvision") }

                var state = ""

                when (cpeIntervalApiResult) {
                    is Resource.Success -> {

                        // Only equipment of type "CM" is considered, and only its first entry is
                        // checked below.
                        val equipActivationStatus = cpeIntervalApiResult.data?.equipment?.filter{
                            c -> c.type == "CM" } ?: emptyList()
                        val orderControlServiceCode: Service? = cpeIntervalApiResult.data?.services?.firstOrNull {
                            it.serviceName == "OV" }
                        if (orderControlServiceCode != null) {
                            phoneNumber = orderControlServiceCode.phoneNumber ?: ""
                            // Only the exact text "PROV COMPLETE" counts as success. Any other
                            // status, including null, reports failure.
                            phoneStatus = if(orderControlServiceCode.activationStatus == "PROV COMPLETE") {
                                "provisioning_successful"
                            } else{
                                "provisioning_fail"
                            }
                        }
                        Logger.tree.tag("Provision").log("cpeStatus - equipActivationStatus:${equipActivationStatus}")
                        if (equipActivationStatus.isNotEmpty()) {

                            val activationStatus = equipActivationStatus[0].activationStatus
                            Logger.tree.tag("Provision").log("cpeStatus - activationStatus:${activationStatus}")
                            if (!activationStatus.isNullOrEmpty() && activationStatus == "PROV COMPLETE") {
                                equipStatus = "PROV COMPLETE"
                            }
                        }

                        if (orderControlServiceCode != null) {
                            Logger.tree.tag("Provision").log("OV Status - activationStatus:${orderControlServiceCode.activationStatus}")
                            val activationStatus = orderControlServiceCode!!.activationStatus
                            if (!activationStatus.isNullOrEmpty()) {
                                ovStatus = activationStatus
                            }
                        }

                        // Provisioning is complete when the CM is complete and the OV service is
                        // absent from this response or has reached a final state. For example,
                        // equip "PROV COMPLETE" with ovStatus "PROV FAILED" gives "CHECK PROV
                        // COMPLETE". Equip complete with ovStatus "IN PROGRESS" gives "CM PROV
                        // COMPLETE", and anything else leaves state empty.
                        if((equipStatus == "PROV COMPLETE" && orderControlServiceCode==null)
                            ||( equipStatus == "PROV COMPLETE" && ovStatus == "PROV COMPLETE")
                            ||(equipStatus == "PROV COMPLETE" && ovStatus == "PROV FAILED")){
                            state = "CHECK PROV COMPLETE"
                        } else if(equipStatus == "PROV COMPLETE"){
                            state = "CM PROV COMPLETE"
                        }

                        // Every successful poll is broadcast, even when state is still empty, so
                        // the receiver sees phone details as soon as they arrive.
                        broadcastResult(state, phoneNumber ?: "", phoneStatus ?: "")
                        if (state == "CHECK PROV COMPLETE") {
                            // startCpeStatusPolling launches its own coroutine in serviceScope and
                            // returns at once, so breaking here does not wait for the
                            // post-provisioning polls.
                            async { // This launches a new asynchronous task
                                startCpeStatusPolling(activationCode, "false")
                            }
                            break
                        }
                    }
                    else -> {
                        // A failed call does not stop polling; the loop retries after the same
                        // interval.
                        broadcastResult("Failure", "", "")
                        Logger.tree.tag("Provision").log("cpeStatus - API failed!")
                    }
                }

                delay(pollingFre)

            }
        }
    }

    private fun startProvisioning(activationCode: String) {
        // The number of attempts falls back to 15 when the startprov config gives none.
        val numberOfTries= ConfigState.ssuConfigData?.apis?.startprov?.retryTimes ?: 15

        val pollingFrequency=ConfigState.ssuConfigData?.apis?.startprov?.pollingFrequency

        val pollingFre= secondsToMillis(pollingFrequency, 15L)
        serviceScope.launch {
            var startProvisioningResult = false
            var tryCount = 1

            // Waits five seconds before the first start-provisioning call.
            delay(5000)
            Logger.tree.tag("Provision").log("callStartProvisioningAPI")
            do {
                Logger.tree.tag("Provision").log("Inside start prov loop " + "$startProvisioningResult" + ", " + "$tryCount")
                val startProvisioningAPIResult =
                    orderLookUpUseCase.startProvisioning(activationCode, "ActivationViewModel.callStartProvisioningAPI")
                Logger.tree.tag("Provision").log("orderLookUpUseCase.startProvisioning: $startProvisioningAPIResult")
                // True means the last call returned Resource.Error and another attempt may follow.
                startProvisioningResult = startProvisioningAPIResult is Resource.Error
                if (startProvisioningResult) {
                    // The delay also runs after the final failed attempt, before the failure is
                    // broadcast.
                    delay(pollingFre)
                }
                ++tryCount
            } while (startProvisioningResult && tryCount <= numberOfTries)

            if (startProvisioningResult) {
                broadcastResult("start prov failed", "", "")
            } else {
                val accountMinTime = ConfigState.ssuConfigData?.screens?.connectingGWToAccount?.timing?.minTime
                // How long to hold before reporting the gateway as connected comes from the
                // connectingGWToAccount screen's minTime, with 5L passed to secondsToMillis.
                val accountDelay = secondsToMillis(accountMinTime, 5L)

                delay(accountDelay)

                broadcastResult("gatewayConnected", "", "")

                // Delay for 10 seconds before calling check provision
                delay(10000)

                Logger.tree.tag("Provision").log("callCheckProvisioning")
                // This call only launches the check-provisioning loop, so this coroutine ends
                // right after it.
                startCheckProvisioning(activationCode)
            }
        }
    }

    private fun startCpeStatusPolling(activationCode: String, firstTime: String) {
        // A firstTime of "true" uses the pre-provisioning interval, and any other value uses the
        // post-provisioning one.
        val pollingFre = if (firstTime == "true") {
            val pollingFrequency = ConfigState.ssuConfigData?.apis?.fwstatus_preprov?.pollingFrequency
            secondsToMillis(pollingFrequency, 15L)
        } else {
            val pollingFrequency = ConfigState.ssuConfigData?.apis?.fwstatus_postprov?.pollingFrequency
            secondsToMillis(pollingFrequency, 15L)
        }

        serviceScope.launch {
            while(true){
                val cpeIntervalApiResult = activationCode?.let {
                    orderLookUpUseCase.getCpeStatus(it, "ActivationViewModel.checkCpeStatus")
                }
                // Stays "CPE Failure" when the post-provisioning branch matches nothing and
                // firstTime is "false".
                var state = "CPE Failure"

                when (cpeIntervalApiResult) {
                    is Resource.Success -> {
                        val validateStatus = cpeIntervalApiResult.data?.firmware?.updateAvailable
                        val firmwareStatus = cpeIntervalApiResult.data?.firmware?.status ?: ""
                        val deviceUptime = cpeIntervalApiResult.data?.device?.uptime ?: ""

                        Logger.tree.tag("Provision").log("service - firmwareStatus:$firmwareStatus")
                        Logger.tree.tag("Provision").log("service - deviceUptime:$deviceUptime")

                        if (firstTime == "true") {
                            // The order of these branches matters. On the first successful poll,
                            // "applied" gives "updateNotFound" whatever the uptime. On later
                            // polls, uptime "0" gives "restarting" before "applied" can give
                            // "gateway Online".
                            when {
                                (firmwareStatus == "applied" && !firmwareUpdateRequested) -> {
                                    state = "updateNotFound"
                                }
                                deviceUptime == "0" -> {
                                    state = "restarting"
                                }
                                firmwareStatus == "applied" -> {
                                    state = "gateway Online"
                                }
                                firmwareStatus == "failed" -> {
                                    state = "skipCPE"
                                }
                                else -> {
                                    state = firmwareStatus
                                }
                            }
                        } else { //Hot Spot after Check prov

                            when {
                                // Services are ready once the device reports a non-zero uptime and
                                // firmware has finished, whether it was "applied" or "failed".
                                deviceUptime != "0" && (firmwareStatus == "applied" || firmwareStatus == "failed") -> {
                                    state = "Services Ready"
                                }
                                firstTime != "false" -> {
                                    state = ""
                                }
                            }
                        }

                        // Set after the state is chosen, so it affects only the next poll.
                        firmwareUpdateRequested = true
                        broadcastResult(state, "", "")


                        // Any of these first-time outcomes ends firmware polling and hands over to
                        // startProvisioning, which runs in its own scope coroutine.
                        if (state == "updateNotFound" || state == "gateway Online") {
                            Logger.tree.tag("Provision").log("startCPEPolling - updateNotFound, gateway Online")
                            // Call startProvisioning and handle it here
                            async { // This launches a new asynchronous task
                                startProvisioning(activationCode)
                            }

                            break
                        }
                        else if(firstTime == "true" && state == "skipCPE"){
                            Logger.tree.tag("Provision").log("startCPEPolling - gateway status failed")
                            async { // This launches a new asynchronous task
                                startProvisioning(activationCode)
                            }
                            break

                        }
                        else if(state == "Services Ready") {
                            Logger.tree.tag("Provision").log("startCPEPolling - Services Ready")
                            break
                        }


                    }
                    else -> {
                        // In first-time mode an API failure skips the firmware stage and goes
                        // straight to provisioning. Otherwise the failure is broadcast and polling
                        // goes on.
                        broadcastResult(if (firstTime == "true") "skipCPE" else "CPE Failure", "", "")

                        if (firstTime == "true") {
                            // Call startProvisioning and handle it here
                            activationCode?.let {
                                async { // This launches a new asynchronous task
                                    startProvisioning(it)
                                }
                            }
                            break
                        }
                    }
                }
                delay(pollingFre)
            }
        }
    }

    /**
     * The result text, phone number and phone status go out as string extras on an "API_RESULT"
     * broadcast.
     */
    private fun broadcastResult(data: String, phoneNumber: String, phoneStatus: String) {
        val intent = Intent("API_RESULT")
        intent.putExtra("data", data)
        intent.putExtra("phoneNumber", phoneNumber)
        intent.putExtra("phoneStatus", phoneStatus)
        Logger.tree.tag("Provision").log("Send phoneNumber:" + phoneNumber)
        Logger.tree.tag("Provision").log("Send PhoneStatus:" + phoneStatus)
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Missing extras become empty strings, so the branches below compare against "" and not
        // null.
        val activationCode = intent?.getStringExtra("activationCode") ?: ""
        val firstTime = intent?.getStringExtra("firstTime") ?: ""
        val stage = intent?.getStringExtra("preProv") ?: ""

        val notificationContentText = if (firstTime.equals("true")) {
            "System updates in progress"
        } else {
            "Setting up services in progress"
        }

        val notification = NotificationHandler(this).buildNotification(description = notificationContentText)
        // startForeground is called before any stage begins, and notification id 1 is reused on
        // each start command.
        startForeground(1, notification)

        // A preProv value of "success" skips the firmware and start-provisioning stages and goes
        // straight to status checks. Otherwise firmware polling runs only when an activation code
        // is present.
        if (stage.equals("success")) {
            Logger.tree.tag("Provision").log("preProvStatus: $stage")
            startCheckProvisioning(activationCode)
        } else if (activationCode.length > 0) {
            Logger.tree.tag("Provision").log("cpe started - activationCode: $activationCode")
            Logger.tree.tag("Provision").log("cpe started - firstTime: $firstTime")
            startCpeStatusPolling(activationCode, firstTime)
        }

        // START_STICKY asks the system to recreate the service after it is killed. A restart with
        // a null intent falls through to empty extras and starts no polling.
        return START_STICKY
    }
}
