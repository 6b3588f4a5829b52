/*
 * Picks a parser from the JSON "type" field and passes it the "content" object. Only componentView
 * also gets "shouldAnimate". A null object maps to UNKNOWN and yields null.
 */
package com.dradalin.chatsdk.srs

import org.json.JSONObject

object SRSAttachmentBuilder {
    fun fromJSONObject(jsonObject: JSONObject?): SRSAttachmentInterface? {
        val type = SRSAttachmentInterface.Type.fromString(jsonObject?.getString("type"))
        return when (type) {
            SRSAttachmentInterface.Type.COMPONENT_VIEW ->
                SRSComponentData.fromJSON(jsonObject?.optJSONObject("content"), jsonObject?.optBoolean("shouldAnimate"))
            SRSAttachmentInterface.Type.CAROUSEL -> SRSCarouselData.fromJSON(jsonObject?.optJSONObject("content"))
            SRSAttachmentInterface.Type.UNKNOWN -> null
        }
    }
}
