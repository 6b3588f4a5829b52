/*
 * Reads cookies off every response and saves them in PreferenceStorage. The response is returned
 * unchanged; only its Set-Cookie headers are inspected. A cookie mentioning SESSIONID is saved as
 * its leading name=value part, while for XSRF-TOKEN only the value is saved, and only from the
 * first matching header.
 */
package com.zentano.cma.core.data.remote

import com.zentano.cma.core.data.local.PreferenceStorage
import kotlinx.coroutines.runBlocking
import app.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

class CookieInterceptor @Inject constructor(val preferenceStorage: PreferenceStorage) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse: Response = chain.proceed(chain.request())
        runBlocking {
            val cookies: List<String> = originalResponse.headers("Set-Cookie")
            if (cookies.isEmpty()) {
                return@runBlocking
            }
            // Session cookies are stored as they come; only the first XSRF token is stored
            var xsrfStored = false
            for (cookie in cookies) {
                if (cookie.contains("SESSIONID")) {
                    val cookieString = cookie.split(";")
                    preferenceStorage.setAlbSessionIdCookie(cookieString[0])
                }
                if (!xsrfStored && cookie.contains("XSRF-TOKEN")) {
                    Logger.tree.debug("### Inside cookie contatining xsrf token: ")
                    val cookieString = cookie.split(";")
                    Logger.tree.debug("### cookieString $cookieString")
                    // For "XSRF-TOKEN=abc=1; Path=/" the first part is "XSRF-TOKEN=abc=1", and
                    // limit 2 keeps the token "abc=1" intact.
                    val token = cookieString[0].split("=", limit = 2)[1]
                    preferenceStorage.setAlbXSRFCookie(token)
                    xsrfStored = true
                }
            }
        }

        return originalResponse
    }

}
