/*
 * Builds the upload payload for a picked URI. When the URI can be read as an image, it is
 * re-encoded as a JPEG; otherwise its raw bytes are sent. Only the JPEG path is timed through the
 * SDK metrics manager.
 */
package com.dradalin.chatsdk.activities

import android.content.Context
import android.net.Uri
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.repository.FileUploader
import com.dradalin.chatsdk.repository.UploadFileData
import com.dradalin.chatsdk.utils.ASAPPMediaUtil
import com.dradalin.chatsdk.utils.ASAPPUtil

internal suspend fun ASAPPChatActivity.uploadFileData(
    uri: Uri,
    context: Context,
    mimeType: String?
): UploadFileData {
    val bitmap =
        ASAPPMediaUtil.getCompressedBytesForImageUri(context, uri, 1024, 1024)
    // A null result means the URI was not read as an image, so the caller's mimeType is kept and
    // width and height stay null.
    return if (bitmap == null) {
        val filename = ASAPPUtil.queryFileName(contentResolver, uri)
        val fileData = ASAPPMediaUtil.getByteArrayForUri(uri, context)
        val size = ASAPPUtil.getFileSize(context, uri)

        UploadFileData(
            uri,
            filename,
            fileData,
            mimeType,
            null,
            null,
            size
        )
    } else {
        sdkMetricsManager.startDuration(DurationEvent.CONVERSATION_FILE_COMPRESSION)
        // The timer starts here, so the earlier image read above falls outside the measured
        // compression duration.
        val fileData = ASAPPMediaUtil.compressBitmapToJpegByteArray(bitmap, FileUploader.UPLOAD_IMAGE_COMPRESSION_QUALITY)
        val filename = ASAPPUtil.queryFileName(contentResolver, uri)
        // Size is read from the URI, not from the compressed fileData.
        val size = ASAPPUtil.getFileSize(context, uri)
        UploadFileData(
            uri,
            filename,
            fileData,
            FileUploader.UPLOAD_IMAGE_MIME_TYPE,
            bitmap.width,
            bitmap.height,
            size
        ).apply {
            // The timer ends only after the payload is built, so its metrics attributes can be
            // attached.
            sdkMetricsManager.endDuration(
                DurationEvent.CONVERSATION_FILE_COMPRESSION,
                attributes = getMetricsDataAttributes()
            )
        }
    }
}
