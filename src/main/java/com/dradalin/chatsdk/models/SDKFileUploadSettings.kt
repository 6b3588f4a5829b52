package com.dradalin.chatsdk.models

import com.google.gson.annotations.SerializedName

/**
 * File upload configuration (v2). Every parameter has a default, so a missing key keeps it.
 */
data class SDKFileUploadSettings(
    @SerializedName("IsV2FileUploadEnabled")
    val isFileUploadV2Enabled: Boolean = false,
    @SerializedName("Types")
    val types: List<FileType> = emptyList(),
) {
    /**
     * One kind of upload: [description] is "image" or "document" (see DocumentDescription).
     */
    data class FileType(
        @SerializedName("Description")
        val description: String = "",
        @SerializedName("MaxSizeInMB")
        val maxSizeInMB: Long = 0,
        @SerializedName("ValidMimeTypes")
        val validMimeType: List<String> = emptyList(),
    )
}
