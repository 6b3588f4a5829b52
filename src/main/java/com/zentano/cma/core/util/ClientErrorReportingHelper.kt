/*
 * Builds error-report payloads from HTTP exchanges or ad failures, and tracks one login-to-home
 * timing metric in process-wide mutable state. Calls to updateMetric start the clock and set the
 * label, getClientMetric stamps the elapsed milliseconds onto the same shared request, clearMetric
 * swaps in a fresh request, and callMetric reports whether one is pending. The two generate
 * methods each assemble a new ClientErrorRequest from a body part (request side) and an error part
 * (response side), and keep no state between calls. The metric fields are plain vars with no
 * locking, so concurrent callers share and overwrite them.
 */
package com.zentano.cma.core.util

import com.zentano.cma.feature_auth.data.remote.request.ClientErrorRequest
import com.zentano.cma.feature_auth.data.remote.request.ClientErrorRequestBody
import com.zentano.cma.feature_auth.data.remote.request.ClientErrorRequestError
import com.zentano.cma.feature_auth.data.remote.request.ClientMetricRequest
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

object ClientErrorReportingHelper {

    /**
     * Shared, mutable metric payload; getClientMetric returns this same instance, so later updates
     * also change any reference a caller still holds.
     */
    var clientMetricRequest = ClientMetricRequest()
    /**
     * Epoch millis when the current metric started; clearMetric does not reset it, so it keeps the
     * last start until updateMetric sets it again.
     */
    var startTime = 0L

    const val METRIC_MANUAL_LOGIN = "home_load_after_login"
    const val METRIC_AUTO_LOGIN = "home_load_after_autologin"
    const val METRIC_TECH_DIFF = "login_technical_difficulties"

    const val SCREEN_LOOKING_FOR_STREAM = "LOOKING FOR STREAM SCREEN"
    const val SCREEN_PROACTIVE_PLACEMENT = "PROACTIVE PLACEMENT"
    const val SCREEN_EXTEND_INSTALL = "EXTEND INSTALL"
    const val SCREEN_TROUBLESHOOTING = "Troubleshooting"
    const val SCREEN_ORDER_LOOK_UP = "Order Look Up"
    const val SCREEN_CHECK_PROVISIONING = "Check Provisioning"
    const val SCREEN_START_PROVISIONING = "Start Provisioning"
    const val SCREEN_CLIENT_STATE = "Client State"
    const val SCREEN_CHECK_SYSTEM_UPDATE = "Check System Update"
    const val SCREEN_RESTART_DEVICE = "RESTART_DEVICE"
    const val SCREEN_CREATE_OPTIMUM_ID = "Create Acme Id"
    const val SCREEN_MY_BILL_HOME = "MY BILL HOME"
    const val SCREEN_QUICK_PAY_LANDING = "QUICK PAY LANDING"
    const val SCREEN_PAYMENT_FAILURE = "PAYMENT FAILURE"
    const val SCREEN_AUTOPAY_CARD_EXPIRED = "AUTOPAY CARD EXPIRED"
    const val SCREEN_BILLING_HISTORY = "Billing History"
    const val SECTION_TROUBLESHOOT_OUTAGE = "Trouble shoot service outage display"
    const val SECTION_SPEED_TEST_OUTAGE = "speed test service outage display"
    const val SCREEN_EDIT_AUTOPAY = "EDIT AUTOPAY"
    const val SCREEN_CANCEL_AUTOPAY = "CANCEL AUTOPAY"
    const val SCREEN_UPDATE_CARD_EXPIRATION = "UPDATE CARD EXPIRATION"
    const val SCREEN_THANK_YOU_TURN_ON_AUTO_PAY = "THANK YOU TURN ON AUTO PAY"
    const val SCREEN_EDIT_CREDIT_OR_DEBIT_CARD = "EDIT CREDIT OR DEBIT CARD"
    const val SCREEN_ADD_BANK = "Add BANK"
    const val SCREEN_ADD_CARD = "Add CARD"
    const val SCREEN_APP_LOADING = "APP LOADING"

    const val SCREEN_WPS_EXTEND = "WPS EXTEND"
    const val SCREEN_EDIT_WIFI = "EDIT WIFI"

    const val SCREEN_PROFILES = "PROFILES"
    const val SCREEN_FULLY_PROVISIONED = "Fully Provisioned"
    const val SCREEN_APPOINTMENTS = "Appointments"
    const val SCREEN_WIFI_HOME = "WIFI HOME"
    const val SCREEN_HOME = "HOME"
    const val SCREEN_WHATS_NEW = "WHATS NEW"
    const val HOME_SCORE = "HOME SCORE"

    const val UPDATE_EQUIPMENT_LIST = "UPDATE EQUIPMENT LIST"

    //region UI Error Message
    const val UI_NO_ERROR_MESSAGE = ""
    //endregion

    fun updateMetric(label: String) {
        CMAAnalytics.logAction(
            "clientMetric",
            "updateMetric - $label - ${DateNTimeUtil.getCurrentTimeInMillis()}"
        )
        // A manual login always restarts timing; an auto login restarts it only when no manual
        // login is being timed, so a manual label is never overwritten by auto. Any other label is
        // logged and otherwise ignored.
        if (label == METRIC_MANUAL_LOGIN) {
            startTime = DateNTimeUtil.getCurrentTimeInMillis()
            clientMetricRequest.label = label
        } else if (label == METRIC_AUTO_LOGIN && clientMetricRequest.label != METRIC_MANUAL_LOGIN) {
            startTime = DateNTimeUtil.getCurrentTimeInMillis()
            clientMetricRequest.label = label
        }
    }

    fun getClientMetric(): ClientMetricRequest {
        CMAAnalytics.logAction(
            "clientMetric",
            "getClientMetric - ${clientMetricRequest.label} - $startTime - ${DateNTimeUtil.getCurrentTimeInMillis()}"
        )
        // Elapsed time is now minus startTime, truncated to Int by toInt; for example, a start of
        // 1000 and a now of 3500 gives 2500.
        clientMetricRequest.milliseconds = ((DateNTimeUtil.getCurrentTimeInMillis() - startTime)).toInt()
        return clientMetricRequest
    }

    fun clearMetric() {
        CMAAnalytics.logAction("clientMetric", "clearMetric")
        // Only the request is replaced; callMetric then compares equal to a fresh instance until
        // the next qualifying updateMetric.
        clientMetricRequest = ClientMetricRequest()
    }

    fun generateClientErrorRequest(
        httpResponse: Response,
        screen: String,
        section: String,
        uimessage: String, sendBody: Boolean,
        message: String = ""
    ): ClientErrorRequest {
        val clientErrorRequest = ClientErrorRequest()

        clientErrorRequest.screen = screen
        clientErrorRequest.section = section

        val clientRequestBody = ClientErrorRequestBody()
        clientRequestBody.url = httpResponse.request.url.toString()

        val clientErrorRequestError = ClientErrorRequestError()


        // The request body and the caller's message are attached only on request, so callers can
        // keep payloads out of reports; otherwise those fields keep their defaults.
        if (sendBody) {
            clientRequestBody.body = getBodyAsString(httpResponse.request)
            clientErrorRequestError.response = message
        }
        // OkHttp header lookup yields null when the response lacks X-Request-Id, so id may be
        // null.
        clientRequestBody.id = httpResponse.headers["X-Request-Id"]

        val sentRequestAtMillis = httpResponse.sentRequestAtMillis
        val receivedResponseAtMillis = httpResponse.receivedResponseAtMillis

        // The body part carries the send time and the error part the receive time, both from
        // OkHttp's recorded millis.
        clientRequestBody.timestamp = DateNTimeUtil.getTimeStampForClientError(sentRequestAtMillis)
        clientErrorRequestError.timestamp =
            DateNTimeUtil.getTimeStampForClientError(receivedResponseAtMillis)
        clientErrorRequestError.code = httpResponse.code.toString()
        clientErrorRequestError.uimessage = uimessage

        clientErrorRequest.clientErrorRequestBody = clientRequestBody
        clientErrorRequest.clientErrorRequestError = clientErrorRequestError

        return clientErrorRequest
    }

    /**
     * Same payload shape as generateClientErrorRequest but without an HTTP response: the caller
     * supplies the timestamps and code, the ad id stands in for the request id, and url and body
     * are left at their defaults.
     */
    fun generateAdErrorRequest(
        screen: String,
        section: String,
        uiMessage: String,
        adId: String = "",
        sentRequestTimestamp: Long,
        receivedResponseTimestamp: Long,
        code: String = ""
    ): ClientErrorRequest {
        val clientErrorRequest = ClientErrorRequest()

        clientErrorRequest.screen = screen
        clientErrorRequest.section = section

        val clientRequestBody = ClientErrorRequestBody()
        val clientErrorRequestError = ClientErrorRequestError()

        clientRequestBody.id = adId
        clientRequestBody.timestamp = DateNTimeUtil.getTimeStampForClientError(sentRequestTimestamp)
        clientErrorRequestError.timestamp =
            DateNTimeUtil.getTimeStampForClientError(receivedResponseTimestamp)
        clientErrorRequestError.code = code
        clientErrorRequestError.uimessage = uiMessage

        clientErrorRequest.clientErrorRequestBody = clientRequestBody
        clientErrorRequest.clientErrorRequestError = clientErrorRequestError

        return clientErrorRequest
    }

    fun getBodyAsString(request: Request?): String {
        // A null request, or a request with no body (nothing written to the buffer), yields an
        // empty string.
        if (request == null) return ""
        return try {
            val requestBuffer = Buffer()
            request.body?.writeTo(requestBuffer)
            requestBuffer.readUtf8()
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            ""
        }
    }

    fun callMetric(): Boolean {
        CMAAnalytics.logAction("clientMetric", "callMetric::${clientMetricRequest != ClientMetricRequest()}")
        // True when the current request differs from a freshly constructed one under
        // ClientMetricRequest's equals, that is, when a metric is pending.
        return clientMetricRequest != ClientMetricRequest()
    }
}
