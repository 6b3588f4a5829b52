/*
 * Builds a table section from JSON: an optional header and the row components that parse, each
 * made with the given SRSComponentData as its container. It returns null for a null object, a
 * missing rows array, or a section left with neither a header nor any rows.
 */
package com.dradalin.chatsdk.srs

import com.dradalin.chatsdk.components.Component
import org.json.JSONObject

class ASAPPTableSection private constructor(val header: Component?, val rows: List<Component>) {

    companion object {
        fun fromJSON(jsonObject: JSONObject?, container: SRSComponentData): ASAPPTableSection? {
            if (jsonObject == null) {
                return null
            }
            val header = Component.fromJSON(jsonObject.optJSONObject("header"), container)
            val rows = arrayListOf<Component>()
            // A missing "rows" array rejects the whole section even if the header parsed. Rows
            // that parse to null are skipped.
            jsonObject.optJSONArray("rows")?.run {
                for (i in 0 until length()) {
                    val row = Component.fromJSON(optJSONObject(i), container)
                    row?.let {
                        rows.add(it)
                    }
                }
            } ?: return null
            if (header == null && rows.isEmpty()) {
                return null
            }

            return ASAPPTableSection(header, rows)
        }
    }
}
