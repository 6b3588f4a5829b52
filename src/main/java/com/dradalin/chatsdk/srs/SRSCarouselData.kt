/*
 * Parses a carousel attachment from JSON: each entry of the "elements" array becomes an
 * SRSComponentData. Carousels never animate.
 */
package com.dradalin.chatsdk.srs

import org.json.JSONException
import org.json.JSONObject

class SRSCarouselData: SRSAttachmentInterface {
    var elements: List<SRSComponentData> = listOf()
    override val type = SRSAttachmentInterface.Type.CAROUSEL
    override val shouldAnimate = false

    companion object {
        @JvmSynthetic
        @Throws(JSONException::class)
        internal fun fromJSON(jsonObject: JSONObject?): SRSCarouselData? {
            jsonObject ?: return null
            val carouselData = SRSCarouselData()
            val elementsList = arrayListOf<SRSComponentData>()
            // getJSONObject throws JSONException on a non-object entry, so one bad entry fails the
            // whole carousel. Entries that parse to null are dropped, and a missing array gives an
            // empty list.
            val elements = jsonObject.optJSONArray("elements")?.let {
                (0 until it.length()).map { i ->
                    SRSComponentData.fromJSON(it.getJSONObject(i))
                }
            }?.filterNotNull()

            elements?.let {
                elementsList.addAll(it)
            }
            carouselData.elements = elementsList.toList()
            return carouselData
        }
    }
}
