/*
 * Picks a concrete SearchRegex subclass from the object's "Type" field, then has ASAPP.GSON
 * deserialize the whole element as that class. Only "regex" and "recursive" are recognised.
 */
package com.dradalin.chatsdk.lib.deserializer

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.models.RecursiveSearchRegex
import com.dradalin.chatsdk.models.SearchRegex
import com.dradalin.chatsdk.models.SingleSearchRegex
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SearchRegexDeserializer:JsonDeserializer<SearchRegex> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SearchRegex? {
        // asJsonObject throws when the element is not a JSON object, for example an array or a
        // bare string.
        val jsonObject = json.asJsonObject
        // A missing field, a JSON null or an object or array value all give null. A numeric
        // primitive is read in its string form.
        val type = if(jsonObject.has("Type")) jsonObject.get("Type")?.takeIf { it.isJsonPrimitive }?.asString else null

        // An absent or unrecognised type returns null instead of throwing, so the caller gets a
        // null entry.
        return when(type) {
            "regex" -> ASAPP.GSON.fromJson(json,SingleSearchRegex::class.java)
            "recursive" -> ASAPP.GSON.fromJson(json,RecursiveSearchRegex::class.java)
            else -> null
        }
    }
}
