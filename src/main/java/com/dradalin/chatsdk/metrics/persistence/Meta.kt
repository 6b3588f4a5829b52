/*
 * Holds client and session details and maps each property to a snake_case JSON key for Moshi. id
 * and externalId are @Transient, so Moshi leaves them out of JSON, and after parsing they keep
 * their defaults of 0 and the empty string.
 */
package com.dradalin.chatsdk.metrics.persistence

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Meta(
        @Json(name = "client_id") val clientId: String,
        @Json(name = "client_type") val clientType: String,
        @Json(name = "client_version") val clientVersion: String,
        @Json(name = "client_device") val clientDevice: String,
        @Json(name = "company_marker") val companyMarker: String,
        @Json(name = "region_code") val regionCode: String,
        @Json(name = "user_agent") val userAgent: String,
        @Json(name = "user_session_id") val userSessionId: String?,
        @Json(name = "language") val language: String,
        @Transient
        var id: Long = 0,
        @Transient
        var externalId: String = ""
) {
    /**
     * get is the only suspending member; removeFirst and deleteAll are blocking calls.
     */
    interface MetaDao: BaseDao<Meta> {
        suspend fun get(externalId: String): Meta?

        fun removeFirst(n: Long)

        fun deleteAll()
    }
}
