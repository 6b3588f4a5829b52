/*
 * Holds one file to upload with its metadata, and turns that metadata into a string map for
 * metrics, adding error details when they are given.
 */
package com.dradalin.chatsdk.repository

import android.net.Uri

class UploadFileData(
    val filePath: Uri?,
    val fileName: String?,
    val byteArray: ByteArray?,
    val mimeType: String?,
    val width: Int? = null,
    val height: Int? = null,
    val fileSize: Long = 0
) {
    fun getMetricsDataAttributes(errorCode: Int? = null, errorMessage: String? = null): Map<String, String> =
        mutableMapOf(
            "mime_type" to (mimeType.orEmpty()),
            "file_size" to (byteArray?.size ?: 0).toString(),
            "width" to width.toString(),
            "height" to height.toString()
        ).apply {
            errorCode?.let { this["code"] = it.toString() }
            errorMessage?.let { this["error"] = it }
        }
}
