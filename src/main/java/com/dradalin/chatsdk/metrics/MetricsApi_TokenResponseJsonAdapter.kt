/*
 * Reads and writes MetricsApi.TokenResponse as a JSON object whose "access_token" string becomes
 * the token property. Other keys in the token reply are skipped. A missing or null access_token
 * stops parsing with an exception instead of producing an empty token.
 */
package com.dradalin.chatsdk.metrics

import com.dradalin.chatsdk.metrics.MetricsApi.TokenResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MetricsApi_TokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TokenResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("access_token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "token")

    override fun toString(): String {
        return "GeneratedJsonAdapter(MetricsApi.TokenResponse)"
    }

    override fun fromJson(reader: JsonReader): TokenResponse {
        var token: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // 0 is "access_token"; -1 covers every other key, and both its name and its value are
            // skipped.
            when (reader.selectName(options)) {
                0 -> {
                    val result: String? = stringAdapter.fromJson(reader)
                    if (result == null) {
                        throw Util.unexpectedNull("token", "access_token", reader)
                    }
                    token = result
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"token_type":"bearer"} skips its only key and arrives here with token null, so
        // missingProperty throws.
        return TokenResponse(
            token = token ?: throw Util.missingProperty("token", "access_token", reader)
        )
    }

    /**
     * Only access_token is written back, since token is the sole property.
     */
    override fun toJson(writer: JsonWriter, value_: TokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.token)

        writer.endObject()
    }

}
