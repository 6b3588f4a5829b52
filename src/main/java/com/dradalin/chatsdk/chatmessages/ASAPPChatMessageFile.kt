package com.dradalin.chatsdk.chatmessages

import android.net.Uri
import org.json.JSONObject

/**
 * The picture or document of a file message.
 */
class ASAPPChatMessageFile(
    private val url: String?,
    val mimeType: String?,
    val width: Int?,
    val height: Int?,
    private val fileSizeInBytes: Long?
) {
    /**
     * Width over height; 1 when the size is unknown.
     */
    val aspectRatio: Float
        get() = if (width != null && height != null && width > 0 && height > 0) {
            width.toFloat() / height
        } else {
            1f
        }

    val fileSizeInMb: Double?
        get() = fileSizeInBytes?.let { it.toDouble() / (1024 * 1024) }

    /**
     * The file's url, with the company id the download needs; null when the event had none.
     */
    fun getUri(companyId: Long?): String? {
        val fileUrl = url?.takeIf { it.isNotBlank() } ?: return null
        return if (companyId == null) {
            fileUrl
        } else {
            Uri.parse(fileUrl).buildUpon().appendQueryParameter("companyId", companyId.toString()).build().toString()
        }
    }

    companion object {
        fun fromJSONObject(json: JSONObject): ASAPPChatMessageFile {
            fun optInt(vararg keys: String): Int? =
                keys.firstOrNull { json.has(it) }?.let { json.optInt(it) }
            return ASAPPChatMessageFile(
                url = listOf("FileURL", "URL", "Url").firstOrNull { json.has(it) }?.let { json.optString(it) },
                mimeType = json.optString("MimeType").takeIf { it.isNotEmpty() },
                width = optInt("Width", "PicWidth"),
                height = optInt("Height", "PicHeight"),
                fileSizeInBytes = if (json.has("FileSize")) json.optLong("FileSize") else null
            )
        }
    }
}
