/*
 * Sends push-device registration and deregistration requests through a Retrofit-built API and
 * times each with duration metrics. Each request starts a duration before the network call, ends
 * it after the call returns, and cancels it when the call fails. Both requests read the company id
 * from the user manager's current session, while deregistration takes its auth token from the
 * session passed in. Deregistration swallows failures other than cancellation, so its callers see
 * no error.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.api.UserDeviceApi
import com.dradalin.chatsdk.api.getAuthBearer
import com.dradalin.chatsdk.api.model.DeregisterDeviceBody
import com.dradalin.chatsdk.api.model.DeregisterDeviceParams
import com.dradalin.chatsdk.api.model.RegisterDeviceBody
import com.dradalin.chatsdk.api.model.RegisterDeviceParams
import com.dradalin.chatsdk.api.model.RegisterDeviceResponse
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.session.ASAPPSession
import com.dradalin.chatsdk.utils.CoroutineHelper
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

@Singleton
internal class UserDeviceRequestManager @Inject constructor(
    @Named("retrofit")
    retrofit: Retrofit,
    private val userManager: UserManager,
    private val metricsManager: MetricsManager,
) {

    companion object {
        const val RETRY_COUNT = 2
    }

    private val userDeviceApi: UserDeviceApi = retrofit.create(UserDeviceApi::class.java)

    /**
     * Falls back to 0 when there is no current session, so the request body can still be built
     * without one.
     */
    private fun getCompanyId() = userManager.currentSession?.companyId ?: 0

    suspend fun deregisterDevice(session: ASAPPSession, context: Map<String, Any?>, deviceId: String) {
        val body = DeregisterDeviceBody(getCompanyId(), DeregisterDeviceParams(context, deviceId))
        val bearerToken = getAuthBearer(session.sessionToken)
        metricsManager.startDuration(DurationEvent.PUSH_DEREGISTER, includeIsUserLoggedIn = true)
        try {
            CoroutineHelper.callWithRetries(RETRY_COUNT) {
                userDeviceApi.deregisterDevice(body = body, authHeader = bearerToken)
                // Sits inside the retried block so the duration ends only after a call returns
                // without throwing.
                metricsManager.endDuration(DurationEvent.PUSH_DEREGISTER)
            }
        } catch (exception: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops, while any other
            // failure only cancels the duration metric.
            if (exception is CancellationException) throw exception
            metricsManager.cancelDuration(DurationEvent.PUSH_DEREGISTER)
        }
    }

    suspend fun registerDevice(token: String): RegisterDeviceResponse? {
        val context = userManager.createContext(false)
        val body = RegisterDeviceBody(getCompanyId(), RegisterDeviceParams(context, registrationToken = token))
        metricsManager.startDuration(DurationEvent.PUSH_REGISTER, includeIsUserLoggedIn = true)

        return CoroutineHelper.callNetworkWithThrow(
            bodyCallback = {
                userDeviceApi.registerDevice(body).also {
                    // Uses also so the duration ends once the response arrives and the response
                    // itself is still returned.
                    metricsManager.endDuration(DurationEvent.PUSH_REGISTER)
                }
            },
            exceptionCallBack = {
                metricsManager.cancelDuration(DurationEvent.PUSH_REGISTER)
            },
        )
    }
}
