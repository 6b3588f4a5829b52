/*
 * Gson serializer that writes a RedactionRuleType as a JSON primitive holding its value. It
 * mirrors RedactionRuleTypeDeserializer, which reads that value back as an int.
 */
package com.dradalin.chatsdk.lib.deserializer

import com.dradalin.chatsdk.models.RedactionRuleType
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class RedactionRuleTypeSerializer : JsonSerializer<RedactionRuleType> {
    override fun serialize(
        src: RedactionRuleType?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null source is written as UNKNOWN's value, not as JSON null, so this method always
        // returns a primitive.
        val redactionRuleType = src ?: RedactionRuleType.UNKNOWN
        return JsonPrimitive(redactionRuleType.value)
    }
}
