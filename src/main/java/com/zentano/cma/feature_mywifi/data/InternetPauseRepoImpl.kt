/*
 * Reads and changes internet-pause state through the remote API, and keeps a local store of
 * per-device pause statuses in step with the server. Every request sends the session id of the
 * stored account, and every result is wrapped in Resource. A success carries the response body. A
 * failed response gives an Error with a message and the response headers. IOException and
 * HttpException are logged to analytics and turned into fixed messages. getInternetPause is the
 * only method that writes the full status list, and both pause operations call it after a
 * successful change to refresh that list.
 */
package com.zentano.cma.feature_mywifi.data

import app.repository.InternetPauseRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.PauseStatus
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.internetpause.ClientPauseResponse
import com.zentano.cma.feature_mywifi.data.model.internetpause.InternetPauseResponse
import com.zentano.cma.feature_mywifi.data.model.internetpause.ProfilePauseResponse
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import retrofit2.HttpException
import app.logging.Logger

class InternetPauseRepoImpl(
    val api: LightspeedApi,
    val db: DbDataStore
) : InternetPauseRepository {

    private suspend fun getSessionId(): String {
        // With no stored account the requests still go out, carrying an empty session id.
        return db.getAccount()?.sessionId ?: ""
    }

    override suspend fun getInternetPause(): Resource<InternetPauseResponse> {
        try {
            val sessionId = getSessionId()
            val x = api.getInternetPause(sessionId)
            Logger.log("getInternetPause")

            if (x.isSuccessful) {
                x.body()?.let { body ->
                    val list = mutableListOf<PauseStatus>()
                    // only entries with a colon-separated MAC are stored
                    for (data in body.data ?: emptyList()) {
                        // A missing MAC becomes "", which fails the colon check below, so that
                        // entry is skipped. A missing paused, pausedBy or type falls back to
                        // false, "client" or "instant".
                        val mac = data?.mac ?: ""
                        if (mac.contains(":")) {
                            list.add(
                                PauseStatus(
                                    0, mac.formatMac(), data?.paused ?: false,
                                    data?.pausedBy ?: "client",
                                    data?.type ?: "instant"
                                )
                            )
                        }
                    }
                    // The whole filtered list is written in one call on the IO dispatcher, even
                    // when the filter left it empty.
                    withContext(Dispatchers.IO) {
                        db.insertAllPauseStatus(list)
                    }
                }
                // Success is returned even when the body is null; in that case nothing is written
                // to the store.
                return Resource.Success(x.body())
            }
            // Failures carry the server's error body as text, or "" when there is none, plus the
            // headers for the caller to inspect.
            return Resource.Error(x.errorBody()?.charStream()?.readText() ?: "", headers = x.headers())
        } catch (io: IOException) {
            // Only these two exception types become Error results; any other exception propagates
            // to the caller.
            CMAAnalytics.logException(io)
            Logger.log("IOException")
            return Resource.Error("IO exception")
        } catch (he: HttpException) {
            CMAAnalytics.logException(he)
            Logger.log("HttpException")
            return Resource.Error("server error")
        }
    }

    /**
     * Fetches the pause state of one MAC without touching the store. A failure returns a fixed
     * message rather than the server's error body.
     */
    suspend fun getInternetPauseByClient(mac: String): Resource<InternetPauseResponse> {
        try {
            val sessionId = getSessionId()
            val x = api.getInternetPauseByClient(mac, sessionId)
            Logger.log("getInternetPauseByClient")
            if (x.isSuccessful) {
                x.body()?.let { }
                return Resource.Success(x.body())
            }
            return Resource.Error("getInternetPauseByClient failed", headers = x.headers())
        } catch (io: IOException) {
            CMAAnalytics.logException(io)
            Logger.log("IOException")
            return Resource.Error("IO exception")
        } catch (he: HttpException) {
            CMAAnalytics.logException(he)
            Logger.log("HttpException")
            return Resource.Error("server error")
        }
    }

    /**
     * Same shape as the by-client read, but keyed by profile id; the store is left untouched.
     */
    suspend fun getInternetPauseByPid(pid: Int): Resource<InternetPauseResponse> {
        try {
            val sessionId = getSessionId()
            val x = api.getInternetPauseByPid(pid, sessionId)
            Logger.log("getInternetPauseByPid")
            if (x.isSuccessful) {
                x.body()?.let { }
                return Resource.Success(x.body())
            }
            return Resource.Error("getInternetPauseByPid failed", headers = x.headers())
        } catch (io: IOException) {
            CMAAnalytics.logException(io)
            Logger.log("IOException")
            return Resource.Error("IO exception")
        } catch (he: HttpException) {
            CMAAnalytics.logException(he)
            Logger.log("HttpException")
            return Resource.Error("server error")
        }
    }

    /**
     * A pid of 0 pauses the client on its own; any other pid pauses it within that profile.
     */
    override suspend fun pauseByClient(pid: Int, mac: String, pauseType: String): Resource<ClientPauseResponse> {
        try {
            val sessionId = getSessionId()

            // The two endpoints take their arguments in different orders. pid 0 sends (mac,
            // pauseType, sessionId), while for example pid 5 sends (5, pauseType, mac, sessionId).
            val x = if (pid == 0) {
                api.pauseByClient(mac, pauseType, sessionId)
            } else {
                api.pauseByClientWithProfile(pid, pauseType, mac, sessionId)
            }
            Logger.log("pauseByClient")
            if (x.isSuccessful) {
                // Only an exact 200 counts. Another 2xx code, such as 204, falls to the Error
                // branch even though isSuccessful is true.
                if (x.code() == 200) {
                    x.body()?.let { body ->
                        withContext(Dispatchers.IO) {
                            db.updatePauseStatus(body)
                        }
                    }

                    // refresh the stored pause statuses
                    getInternetPause()

                    // The result of the refresh above is discarded, so a failed refresh still
                    // yields Success with the pause response body.
                    return Resource.Success(x.body())
                } else {
                    return Resource.Error("pauseByClient failed", headers = x.headers())
                }
            }
            return Resource.Error("pauseByClient failed", headers = x.headers())
        } catch (io: IOException) {
            CMAAnalytics.logException(io)
            Logger.log("IOException")
            return Resource.Error("IO exception")
        } catch (he: HttpException) {
            CMAAnalytics.logException(he)
            Logger.log("HttpException")
            return Resource.Error("server error")
        }
    }

    override suspend fun pauseByPid(pid: Int, pauseType: String): Resource<ProfilePauseResponse> {
        try {
            val sessionId = getSessionId()

            val x = api.pauseByPid(pid, pauseType, sessionId)
            Logger.log("pauseByPid")
            // All four checks must pass. A null body fails the error check, because null == 0 is
            // false. A 200 response with error 0 but an empty devices list also yields Error, and
            // the store is left unchanged.
            if (x.isSuccessful && x.code() == 200 && x.body()?.error == 0 && x.body()?.devices?.isNotEmpty() == true) {
                x.body()?.let { body ->
                    withContext(Dispatchers.IO) {
                        // The pid is passed so the store update applies to that profile.
                        db.updatePauseStatus(body, pid)
                    }
                }

                // refresh the stored pause statuses
                getInternetPause()

                return Resource.Success(x.body())
            } else {
                // Every failed check shares this one message; the caller can only tell the cases
                // apart from the headers.
                return Resource.Error("pauseByPid failed", headers = x.headers())
            }
        } catch (io: IOException) {
            CMAAnalytics.logException(io)
            Logger.log("IOException")
            return Resource.Error("IO exception")
        } catch (he: HttpException) {
            CMAAnalytics.logException(he)
            Logger.log("HttpException")
            return Resource.Error("server error")
        }
    }
}
