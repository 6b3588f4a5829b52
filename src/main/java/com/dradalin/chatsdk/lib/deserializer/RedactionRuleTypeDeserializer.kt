/*
 * Gson deserializer that reads a redaction rule type from a JSON number and turns it into a
 * RedactionRuleType through fromValue.
 */
package com.dradalin.chatsdk.lib.deserializer

import com.dradalin.chatsdk.models.RedactionRuleType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class RedactionRuleTypeDeserializer : JsonDeserializer<RedactionRuleType> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RedactionRuleType {
        // asInt throws on objects and on strings that are not numeric, so such input fails here
        // before fromValue runs.
        return RedactionRuleType.fromValue(json.asInt)
    }
}
