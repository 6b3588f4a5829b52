/*
 * Uploads a chat message attachment to the server as a Base64 string through a Retrofit API, and
 * fetches download URLs for sent attachments. The caller picks either a picture request or a file
 * request. If the socket is not connected, uploadMessageAttachment stores the file data and the
 * version flag instead of sending. When the connection later reports CONNECTED,
 * onConnectionStatusChange launches that stored upload in the injected scope. An attempt that
 * reaches the network starts a duration metric, which is ended on success or cancelled with HTTP
 * details on failure. Unless the coroutine is cancelled, the attempt then emits one
 * FileUploaderEvent on flow saying whether sending failed.
 */
package com.dradalin.chatsdk.repository

import android.util.Base64
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.api.FileUploadApi
import com.dradalin.chatsdk.api.model.FileMessageDownloadUrlBody
import com.dradalin.chatsdk.api.model.FileMessageDownloadUrlParams
import com.dradalin.chatsdk.api.model.FileMessageParams
import com.dradalin.chatsdk.api.model.FileMessageRequestBody
import com.dradalin.chatsdk.api.model.ImageFileProperties
import com.dradalin.chatsdk.api.model.PictureMessageParams
import com.dradalin.chatsdk.api.model.PictureMessageRequestBody
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.event.FileUploaderEvent
import com.dradalin.chatsdk.repository.socket.SocketConnection
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatus
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatusObserver
import com.dradalin.chatsdk.utils.SingleFlow
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.create

/**
 * Acts as a socket status observer so that an upload deferred while disconnected can be resumed on
 * reconnect.
 */
@Singleton
internal class FileUploader @Inject constructor(
    private val coroutineScope: CoroutineScope,
    @Named("retrofit")
    retrofit: Retrofit,
    private val socketConnection: SocketConnection,
    private val userManager: UserManager,
    private val metricsManager: MetricsManager
) : SocketConnectionStatusObserver {

    private val fileUploadApi = retrofit.create<FileUploadApi>()

    private var uploadJob: Job? = null

    val flow = SingleFlow<FileUploaderEvent>()
    /**
     * Holds at most one deferred upload, so a second call made while disconnected replaces the
     * first.
     */
    private var pendingUploadFileData: UploadFileData? = null
    /**
     * Stored together with the pending data and passed back to uploadMessageAttachment on
     * reconnect, so the deferred upload keeps the request type it was given.
     */
    private var isFileUploadV2 = false

    /**
     * Falls back to 0 when there is no current session, so requests are still built without one.
     */
    private fun getCompanyId(): Long = userManager.currentSession?.companyId ?: 0L

    private suspend fun uploadMessageAttachmentV1(
        mimeType: String,
        fileSize: Long,
        width: Int?,
        height: Int?,
        binaryData: String
    ) {
        // The picture request carries width and height directly in its params and has no file
        // name.
        val context = userManager.createContext(false)
        fileUploadApi.sendPictureMessage(
            PictureMessageRequestBody(
                companyId = getCompanyId(),
                pictureMessageParams = PictureMessageParams(
                    mimeType = mimeType,
                    sizeBytes = fileSize,
                    width = width,
                    height = height,
                    context = context
                ),
                binaryData = binaryData
            )
        )
    }

    /**
     * Unlike the picture request, this one sends a file name and nests width and height in
     * ImageFileProperties.
     */
    private suspend fun uploadMessageAttachmentV2(
        mimeType: String,
        fileSize: Long,
        fileName: String,
        width: Int?,
        height: Int?,
        binaryData: String
    ) {
        val context = userManager.createContext(false)
        fileUploadApi.sendFileMessage(
            FileMessageRequestBody(
                companyId = getCompanyId(),
                fileMessageParams = FileMessageParams(
                    mimeType = mimeType,
                    sizeBytes = fileSize,
                    fileName = fileName,
                    fileProperties = ImageFileProperties(
                        width = width,
                        height = height
                    ),
                    context = context
                ),
                binaryData = binaryData
            )
        )
    }

    /**
     * Returns only the url field of the response; request errors propagate to the caller.
     */
    suspend fun getAttachmentDownloadURL(eventId: String): String {
        return fileUploadApi.getDownloadUrl(
            FileMessageDownloadUrlBody(
                companyId = getCompanyId(),
                fileMessageDownloadUrlParams = FileMessageDownloadUrlParams(id = eventId)
            )
        ).url
    }

    /**
     * Only the job launched from a reconnect is stored here, so an upload running in a caller's
     * own coroutine is not stopped by this.
     */
    fun cancel() {
        uploadJob?.cancel()
        uploadJob = null
    }

    val isConnected get() = socketConnection.isConnected

    override fun onConnectionStatusChange(status: SocketConnectionStatus) {
        if (status == SocketConnectionStatus.CONNECTED) {
            // The launched coroutine keeps its own reference to the data, so clearing the field
            // right after is safe and stops a later CONNECTED status from sending it again.
            pendingUploadFileData?.let {
                uploadJob = coroutineScope.launch {
                    uploadMessageAttachment(it, isFileUploadV2)
                }
                pendingUploadFileData = null
            }
        }
    }

    /**
     * The pending upload is kept, so it can still be sent if a later status becomes CONNECTED.
     */
    override fun onTooManyRetries() {
        // Do nothing
    }

    suspend fun uploadMessageAttachment(
        fileData: UploadFileData,
        isFileUploadV2: Boolean = false
    ) {
        // Deferring returns without emitting an event, so listeners hear about this upload only
        // after it is actually tried.
        if (!isConnected) {
            ASAPPLog.d(
                TAG,
                "(uploadMessageAttachment) Unable to upload. Not connected. Will retry after connection."
            )
            pendingUploadFileData = fileData
            this.isFileUploadV2 = isFileUploadV2
            return
        }

        val bytes = fileData.byteArray
        // Null or empty data returns before any metric starts, and no event is emitted.
        if (bytes == null || bytes.isEmpty()) {
            ASAPPLog.w(TAG, "(uploadMessageAttachment) Can't upload: empty array.")
            return
        }

        ASAPPLog.d(
            TAG,
            "(uploadMessageAttachment) type=${fileData.mimeType}, size=${bytes.size}, path=${fileData.filePath}"
        )

        // Every path past here closes this duration, either with endDuration or cancelDuration,
        // except coroutine cancellation.
        metricsManager.startDuration(DurationEvent.CONVERSATION_FILE_UPLOAD)

        var sendingFailed = false

        try {
            if (isFileUploadV2) {
                uploadMessageAttachmentV2(
                    mimeType = fileData.mimeType.orEmpty(),
                    // Size in bytes
                    fileSize = fileData.fileSize,
                    fileName = fileData.fileName.orEmpty(),
                    width = fileData.width,
                    height = fileData.height,
                    binaryData = Base64.encodeToString(bytes, Base64.NO_WRAP)
                )
            } else {
                uploadMessageAttachmentV1(
                    mimeType = fileData.mimeType.orEmpty(),
                    fileSize = fileData.fileSize,
                    width = fileData.width,
                    height = fileData.height,
                    binaryData = Base64.encodeToString(bytes, Base64.NO_WRAP)
                )
            }

            ASAPPLog.d(TAG, "(uploadMessageAttachment) Picture sent successfully")

            metricsManager.endDuration(
                event = DurationEvent.CONVERSATION_FILE_UPLOAD,
                attributes = fileData.getMetricsDataAttributes()
            )
        } catch (t: Throwable) {
            // Rethrowing lets coroutine cancellation propagate, and it skips both the metric
            // cancel and the event.
            if (t is CancellationException) {
                throw t
            }
            ASAPPLog.w(TAG, "(uploadMessageAttachment) Picture send failed", t)
            sendingFailed = true

            // Non-HTTP failures, such as I/O errors, leave both the code and the message null.
            val httpStatusCode = (t as? HttpException)?.code()
            val httpStatusMessage = (t as? HttpException)?.message()
            metricsManager.cancelDuration(
                event = DurationEvent.CONVERSATION_FILE_UPLOAD,
                data = fileData.getMetricsDataAttributes(
                    errorCode = httpStatusCode,
                    errorMessage = httpStatusMessage
                )
            )
        }

        // Emitted for both success and failure, with sendingFailed telling them apart.
        flow.emit(FileUploaderEvent(fileData, sendingFailed))
    }

    companion object {
        const val UPLOAD_IMAGE_COMPRESSION_QUALITY = 70

        const val UPLOAD_IMAGE_MIME_TYPE = "image/jpeg"

        private val TAG = FileUploader::class.java.simpleName
    }
}
