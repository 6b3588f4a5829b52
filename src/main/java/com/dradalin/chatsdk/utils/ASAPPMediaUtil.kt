/*
 * Loads, rewrites and inspects images and files that users attach to a chat. An image read from a
 * content URI goes through up to three streams: one to read only its bounds, one to decode it at a
 * reduced sample size, and one to read its EXIF orientation so it can be turned upright. The
 * object also offers MIME type lookup and wildcard matching, raw byte reads, JPEG compression,
 * camera checks, temp file creation and cleanup, and the file provider authority.
 */
package com.dradalin.chatsdk.utils

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.models.CombinedSDKSettings
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlin.math.roundToInt

object ASAPPMediaUtil {
    private val TAG = ASAPPMediaUtil::class.java.simpleName

    /**
     * Limits MIME splitting to type and subtype, so a subtype that itself contains a slash stays
     * in one piece.
     */
    private const val MAX_MIME_PARTS = 2
    const val SUPPORTED_IMAGE_MIME_PATTERN = "image/*"
    const val IMAGE_FILE_EXTENSION = ".jpg"
    const val LUMINANCE_THRESHOLD = 128
    const val ONE_K = 1024

    /**
     * The temp file gets a unique name that starts with "image" and ends in ".jpg", inside the
     * app's external pictures directory.
     */
    fun generateMediaFile(context: Context): File {
        return File.createTempFile(
            "image",
            IMAGE_FILE_EXTENSION,
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
    }

    /**
     * Only the URI's path is used, so this acts on file-style URIs. A missing path makes the `!!`
     * throw, which is caught and reported as false.
     */
    fun deleteExternalStoragePrivatePicture(fileUri: Uri): Boolean {
        // Get path
        return try {
            val path = fileUri.path!!
            // Get file
            val file = File(path)
            file.delete()
        } catch (e: Exception) {
            ASAPPLog.w(TAG, "(deleteExternalStoragePrivatePicture) Failed: $e")
            false
        }
    }

    fun systemHasACamera(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    fun hasCameraPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED

    fun compressBitmapToJpegByteArray(bitmap: Bitmap, quality: Int): ByteArray {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        return stream.toByteArray()
    }

    fun getMimeType(uri: Uri, context: Context): String? {
        // A content URI gets its type from its provider; any other URI gets a type guessed from
        // the extension in its string form.
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            // The root locale keeps lowercasing the same on every device, whatever the user's
            // language.
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase(Locale.ROOT))
        }
    }

    /**
     * Returns a downsampled, upright Bitmap rather than bytes. It returns null if the context or
     * URI is null, or if any decode step fails.
     */
    fun getCompressedBytesForImageUri(
        context: Context?,
        uri: Uri?,
        maxWidth: Int,
        maxHeight: Int
    ): Bitmap? {
        if (context == null || uri == null) return null

        var input: InputStream? = null
        var decodedSampledBitmap: Bitmap? = null
        try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }

            // The first pass decodes bounds only, which fills outWidth and outHeight without
            // allocating pixels.
            input = context.contentResolver.openInputStream(uri)
            BitmapFactory.decodeStream(input, null, options)
            input?.close()

            options.apply {
                inSampleSize = getInSampleSize(this, maxWidth, maxHeight)
                inJustDecodeBounds = false
            }

            // The first stream has already been read, so a fresh one is opened for the real
            // decode.
            input = context.contentResolver.openInputStream(uri)

            try {
                decodedSampledBitmap = BitmapFactory.decodeStream(input, null, options)
            } catch (e: Exception) {
                ASAPPLog.w(TAG, "Failed to decode image stream with exception!\n${e.stackTrace}")
            }

            // A failed decode leaves the bitmap null, and rotation then simply returns null.
            try {
                decodedSampledBitmap =
                    rotateImageIfNecessary(context, decodedSampledBitmap, uri)
            } catch (e: Exception) {
                ASAPPLog.w(TAG, "Failed to rotate image with exception!\n${e.stackTrace}")
            }
        } catch (e: Exception) {
            ASAPPLog.w(TAG, "Failed to decode image: $e")
        } finally {
            input?.close()
        }
        return decodedSampledBitmap
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1. It does not close the input stream,
     * which stays with the caller.
     */
    private fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val buffer = ByteArray(ONE_K)
        return try {
            var len = inputStream.read(buffer)
            while (len != -1) {
                byteBuffer.write(buffer, 0, len)
                len = inputStream.read(buffer)
            }
            byteBuffer.toByteArray()
        } finally {
            try {
                byteBuffer.close()
            } catch (_: IOException) {
            }
        }
    }

    fun getByteArrayForUri(uri: Uri, context: Context): ByteArray? {
        // A provider that gives no stream yields null. The stream is always closed after reading.
        val inputStream: InputStream = context.contentResolver.openInputStream(uri) ?: return null

        try {
            return getBytes(inputStream)
        } finally {
            try {
                inputStream.close()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Example with a 4000x3000 image and a 1000x1000 limit: the ratios are 3.0 for height and 4.0
     * for width, and the smaller one rounds to 3. The image has 12,000,000 pixels, and 12,000,000
     * / 9 is about 1,333,333, which is not above 2,000,000, so the result is 3. An image already
     * within both limits keeps 1.
     */
    private fun getInSampleSize(options: BitmapFactory.Options, maxWidth: Int, maxHeight: Int): Int {
        var inSampleSize = 1
        val width = options.outWidth
        val height = options.outHeight
        if (height > maxHeight || width > maxWidth) {
            val halfHeight = height / maxHeight.toFloat()
            val halfWidth = width / maxWidth.toFloat()
            inSampleSize = (if (halfHeight < halfWidth) halfHeight else halfWidth).roundToInt()
            // Grow the sample size until the decoded pixel count is at most twice the target area
            val totalSize = (width * height).toFloat()
            while (totalSize / (inSampleSize * inSampleSize) > 2 * maxWidth * maxHeight) {
                inSampleSize++
            }
        }

        return inSampleSize
    }

    @Throws(FileNotFoundException::class)
    private fun rotateImageIfNecessary(
        context: Context,
        decodedSampledBitmap: Bitmap?,
        uri: Uri
    ): Bitmap? {
        // A third stream is opened here because ExifInterface has to read the file's own metadata.
        decodedSampledBitmap ?: return null

        val inputStream = context.contentResolver.openInputStream(uri)
        val exifInterface: ExifInterface = inputStream!!.use { ExifInterface(it) }

        val orientation: Int = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        // Only the three plain rotations are handled. Mirrored or other orientations return the
        // bitmap unchanged.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                rotateImage(decodedSampledBitmap, 90f)
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                rotateImage(decodedSampledBitmap, 180f)
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                rotateImage(decodedSampledBitmap, 270f)
            }

            else -> {
                decodedSampledBitmap
            }
        }
    }

    fun isFileUploadV2Enabled(combinedSDKSettings: CombinedSDKSettings): Boolean {
        return combinedSDKSettings.sdkSettings.isFileUploadV2Enabled &&
                combinedSDKSettings.sdkFileUploadSettings.isFileUploadV2Enabled
    }

    fun matchesMimeType(mimeType: String?, pattern: String): Boolean {
        if (mimeType.isNullOrEmpty() || pattern.isEmpty()) return false
        val patternParts = pattern.split("/", limit = MAX_MIME_PARTS)
        val (patternType, patternWildcard) = patternParts
        val mimeParts = mimeType.split("/", limit = MAX_MIME_PARTS)
        val (mimeType, mimeWildcard) = mimeParts
        return patternType == mimeType && (patternWildcard == "*" || patternWildcard == mimeWildcard)
    }

    /**
     * The original bitmap is recycled after the copy, so callers must only use the returned
     * bitmap. Filtering is turned on for a smoother result.
     */
    private fun rotateImage(decodedBitmap: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)

        val decodedSampledBitmap = Bitmap.createBitmap(
            decodedBitmap, 0, 0,
            decodedBitmap.width, decodedBitmap.height, matrix, true
        )
        // Recycle original bitmap
        decodedBitmap.recycle()

        return decodedSampledBitmap
    }

    /**
     * Computed on each access from the partner app ID, so it must match the authority the app
     * declares for its file provider.
     */
    val FILE_PROVIDER_AUTHORITY: String
        get() = ASAPP.instance.partnerAppId + "_asapp.chatsdk.fileprovider"
}
