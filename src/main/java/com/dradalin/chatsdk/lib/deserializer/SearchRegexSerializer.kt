/*
 * Serializes a SearchRegex by checking its runtime subclass and letting ASAPP.GSON build the JSON
 * tree for SingleSearchRegex or RecursiveSearchRegex.
 */
package com.dradalin.chatsdk.lib.deserializer

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.models.RecursiveSearchRegex
import com.dradalin.chatsdk.models.SearchRegex
import com.dradalin.chatsdk.models.SingleSearchRegex
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SearchRegexSerializer : JsonSerializer<SearchRegex> {
    override fun serialize(src: SearchRegex?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null source, or any SearchRegex subtype other than these two, is written as JsonNull,
        // so its data does not appear in the output.
        return when (src) {
            is SingleSearchRegex -> ASAPP.GSON.toJsonTree(src)
            is RecursiveSearchRegex -> ASAPP.GSON.toJsonTree(src)
            else -> JsonNull.INSTANCE
        }
    }

}
