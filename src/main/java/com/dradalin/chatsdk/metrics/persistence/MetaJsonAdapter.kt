/*
 * Converts Meta objects to and from JSON objects with snake_case keys using Moshi. fromJson
 * matches each key against options by index and stores its value in a local. Once the object ends,
 * it builds Meta and throws if a required key never appeared. toJson writes all nine keys in one
 * fixed order. Only user_session_id accepts JSON null; the other eight keys throw on an explicit
 * null while reading.
 */
package com.dradalin.chatsdk.metrics.persistence

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MetaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Meta>() {
  @Volatile
  private var constructorRef: Constructor<Meta>? = null

  /**
   * The position of each name here is the index that fromJson's when branches switch on.
   * Reordering this list without changing those branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("client_id", "client_type", "client_version",
      "client_device", "company_marker", "region_code", "user_agent", "user_session_id",
      "language")

  /**
   * One adapter is shared by the eight keys whose values must be non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "clientId")

  /**
   * Used only for user_session_id, so a JSON null there reads as a Kotlin null instead of failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "userSessionId")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Meta").append(')') }

  /**
   * Each local stays null until its key is read, which lets the final check tell a missing key
   * apart. If a key appears twice, the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): Meta {
    var clientId: String? = null
    var clientType: String? = null
    var clientVersion: String? = null
    var clientDevice: String? = null
    var companyMarker: String? = null
    var regionCode: String? = null
    var userAgent: String? = null
    var userSessionId: String? = null
    var language: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unknown name: skip it together with its value.
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null for a required key fails here with unexpectedNull, while a key that is
        // absent altogether fails below with missingProperty.
        0 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId", "client_id",
            reader)
        1 -> clientType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientType",
            "client_type", reader)
        2 -> clientVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientVersion",
            "client_version", reader)
        3 -> clientDevice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientDevice",
            "client_device", reader)
        4 -> companyMarker = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyMarker",
            "company_marker", reader)
        5 -> regionCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionCode",
            "region_code", reader)
        6 -> userAgent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userAgent", "user_agent",
            reader)
        // A missing key and an explicit null both leave userSessionId as null.
        7 -> userSessionId = nullableStringAdapter.fromJson(reader)
        8 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language", "language",
            reader)
      }
    }
    reader.endObject()
    // Required fields are checked only after the whole object is consumed, so keys may arrive in
    // any order.
    return Meta(
        clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
        clientType = clientType ?: throw Util.missingProperty("clientType", "client_type", reader),
        clientVersion = clientVersion ?: throw Util.missingProperty("clientVersion", "client_version", reader),
        clientDevice = clientDevice ?: throw Util.missingProperty("clientDevice", "client_device", reader),
        companyMarker = companyMarker ?: throw Util.missingProperty("companyMarker", "company_marker", reader),
        regionCode = regionCode ?: throw Util.missingProperty("regionCode", "region_code", reader),
        userAgent = userAgent ?: throw Util.missingProperty("userAgent", "user_agent", reader),
        userSessionId = userSessionId,
        language = language ?: throw Util.missingProperty("language", "language", reader)
    )
  }

  /**
   * A null Meta is rejected instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Meta?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, with every field emitted each time.
    writer.beginObject()
    writer.name("client_id")
    stringAdapter.toJson(writer, value_.clientId)
    writer.name("client_type")
    stringAdapter.toJson(writer, value_.clientType)
    writer.name("client_version")
    stringAdapter.toJson(writer, value_.clientVersion)
    writer.name("client_device")
    stringAdapter.toJson(writer, value_.clientDevice)
    writer.name("company_marker")
    stringAdapter.toJson(writer, value_.companyMarker)
    writer.name("region_code")
    stringAdapter.toJson(writer, value_.regionCode)
    writer.name("user_agent")
    stringAdapter.toJson(writer, value_.userAgent)
    writer.name("user_session_id")
    nullableStringAdapter.toJson(writer, value_.userSessionId)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.endObject()
  }
}
