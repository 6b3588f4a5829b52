package com.dradalin.chatsdk.repository.event

import com.dradalin.chatsdk.repository.UploadFileData

/**
 * Result of one attachment upload.
 */
data class FileUploaderEvent(
    val fileData: UploadFileData?,
    val hasError: Boolean
)
