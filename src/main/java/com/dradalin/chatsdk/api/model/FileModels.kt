package com.dradalin.chatsdk.api.model

import com.google.gson.annotations.SerializedName

class PictureMessageParams(
    @SerializedName("MimeType") val mimeType: String,
    @SerializedName("FileSize") val sizeBytes: Long,
    @SerializedName("PictureWidth") val width: Int?,
    @SerializedName("PictureHeight") val height: Int?,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class PictureMessageRequestBody(
    companyId: Long,
    @SerializedName("Params") val pictureMessageParams: PictureMessageParams,
    @SerializedName("BinaryData") val binaryData: String
) : BaseRequestBody(companyId)

class ImageFileProperties(
    @SerializedName("Width") val width: Int?,
    @SerializedName("Height") val height: Int?
)

class FileMessageParams(
    @SerializedName("MimeType") val mimeType: String,
    @SerializedName("FileSize") val sizeBytes: Long,
    @SerializedName("FileName") val fileName: String,
    @SerializedName("FileProperties") val fileProperties: ImageFileProperties?,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class FileMessageRequestBody(
    companyId: Long,
    @SerializedName("Params") val fileMessageParams: FileMessageParams,
    @SerializedName("BinaryData") val binaryData: String
) : BaseRequestBody(companyId)

class FileMessageDownloadUrlParams(
    @SerializedName("EventId") val id: String
)

class FileMessageDownloadUrlBody(
    companyId: Long,
    @SerializedName("Params") val fileMessageDownloadUrlParams: FileMessageDownloadUrlParams
) : BaseRequestBody(companyId)

class FileMessageDownloadUrlResponse(
    @SerializedName("DownloadUrl") val url: String = ""
)
