/*
 * Logs each HTTP response as it comes back through the OkHttp chain, with the request method and
 * URL, the status code, and the body, which is pretty-printed when it parses as JSON. The body is
 * read in full into a buffer and decoded with the content-type charset, or UTF-8 when there is
 * none. A new body built over that same buffer then replaces the original, so callers further up
 * still receive the bytes.
 */
package com.dradalin.chatsdk.repository.http

import okhttp3.Interceptor

import okio.Buffer

import com.dradalin.chatsdk.ASAPPLog
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.nio.charset.Charset

import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody

class LogRequestsInterceptor : Interceptor {
    companion object {
        private val TAG: String = LogRequestsInterceptor::class.java.simpleName
        private val UTF8 = Charset.forName("UTF-8")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        return response.body?.let { originalResponseBody ->
            val buffer = Buffer()
            // Reading the whole source consumes the original body, so from here the buffer holds
            // the only copy of its bytes.
            originalResponseBody.source().readAll(buffer)

            var charset: Charset? = UTF8
            val contentType = originalResponseBody.contentType()
            if (contentType != null) {
                charset = contentType.charset(charset)
            }

            // Reading from a clone leaves the buffer's bytes in place for the rebuilt body below.
            val responseBodyString = buffer.clone().readString(charset!!)

            val gson = GsonBuilder()
                .setPrettyPrinting()
                .create()

            // Body text that Gson cannot parse as JSON is logged exactly as received.
            val prettyJsonString = try {
                val jsonElement: JsonElement? = gson.fromJson(responseBodyString, JsonElement::class.java)
                gson.toJson(jsonElement)
            } catch (e: JsonParseException) {
                responseBodyString
            }

            ASAPPLog.d(
                TAG,
                "Request: ${request.method} ${request.url}\nResponse Code: ${response.code}\n$prettyJsonString"
            )

            // The original body has been consumed, so hand back a new one backed by the read buffer.
            return@let response.newBuilder()
                .body(
                    buffer.asResponseBody(
                        contentType,
                        originalResponseBody.contentLength()
                    )
                )
                .build()
        } ?: run {
            // This branch runs only when the response has no body object, and the response passes
            // through unchanged.
            ASAPPLog.d(TAG, "Tried to log response body, but it was empty")
            response
        }
    }
}
