/*
 * Resolves icon and image resources in two ways: SVG icon files unpacked from a gzipped tar
 * archive in the app's files directory, and fixed string keys mapped to drawable or raw resource
 * ids. writeFileToDisk stores downloaded bytes in a file, and checkIconExist and cleanIcons test
 * for and delete the archive at filesDir/icons.tar.gz. getEquipmentIconPath and getDeviceIconPath
 * turn a type into a file name and pass it to getImagePath. getImagePath calls decompressTarGz to
 * unpack the archive into filesDir/icons when the requested icon is not already there. The
 * remaining methods are in-memory lookups over fixed tables and the avatar list, and the only
 * state is a set of constant name fields shared by the path builders and getters.
 */
package com.zentano.cma.core.util

import android.content.Context
import com.zentano.cma.R
import com.zentano.cma.feature_myaccount.data.model.household.AvatarModel
import com.zentano.cma.feature_myaccount.data.model.household.getAvatars
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import app.logging.Logger
import okhttp3.ResponseBody
import retrofit2.Response
import app.ssu.ui.SetupResourceResolver
import com.google.common.io.ByteStreams
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream

/**
 * Holds no mutable state, and every path is rebuilt from the Context's files directory on each
 * call.
 */
class IconUtil {
    /**
     * Archive file name directly under filesDir, used by checkIconExist, cleanIcons and
     * getImagePath.
     */
    private val iconsFileName = "icons.tar.gz"
    /**
     * Folder the archive is unpacked into; per-mode subfolders such as gray or white sit below it.
     */
    private val iconsDestinationName = "icons"
    /**
     * Extension appended to every icon file name that getImagePath resolves.
     */
    private val imageType = "svg"
    /**
     * Mode subfolder name under icons, exposed through getImageGray and getImageWhite.
     */
    private val imageGray = "gray"
    private val imageWhite = "white"

    /**
     * Tests only for the archive, not whether it has been unpacked, so this can be true while
     * icons/ is still empty.
     */
    fun checkIconExist(ctxt: Context): Boolean {
        val filePath = ctxt.filesDir.toString() + File.separator + iconsFileName
        return File(filePath).exists()
    }

    /**
     * Deletes only the archive; an already unpacked icons folder stays, so getImagePath can still
     * return files extracted earlier.
     */
    fun cleanIcons(ctxt: Context) {
        val filePath = ctxt.filesDir.toString() + File.separator + iconsFileName
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Copies the response body into file in 4096-byte chunks and truncates any existing content.
     * Returns false when the body is null or an IOException occurs during reading or writing.
     */
    fun writeFileToDisk(responseBodyResponse: Response<ResponseBody>, file: File): Boolean {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val fileReader = ByteArray(4096)
            if (responseBodyResponse.body() == null) {
                return false
            }

            inputStream = responseBodyResponse.body()!!.byteStream()
            outputStream = FileOutputStream(file)
            while (true) {
                val read =
                    inputStream?.read(fileReader) ?: break
                // A read of -1 marks the end of the body stream.
                if (read == -1) {
                    break
                }
                outputStream?.write(fileReader, 0, read)
            }
            outputStream?.flush()
            return true

        } catch (e: IOException) {
            return false

        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {

                CMAAnalytics.logException(e)
                // A failure while closing reports the write as failed
                return false

            }
        }
    }

    /**
     * Builds filesDir/icons/<mode>/<fileName>.<extension>; for example, mode gray, name Gateway 4
     * and extension svg give filesDir/icons/gray/Gateway 4.svg.
     */
    private fun getImagePath(
        context: Context,
        fileName: String,
        extension: String,
        mode: String
    ): String {

        val iconPath = context.filesDir.toString() + File.separator + iconsFileName
        val iconDestinationPathWithSeparator = context.filesDir.toString() + File.separator +
                iconsDestinationName + File.separator
        val modePath = context.filesDir.toString() + File.separator +
                iconsDestinationName + File.separator + mode
        val finalFilePath = "$modePath${File.separator}$fileName.$extension"

        // internalStorage/icons folder
        // iconmode - gray,white
        try {
            val iconFile = File(iconPath)

            val iconMode = File(modePath)
            val iconFinalFile = File(finalFilePath)

            // If the icon was already extracted, its path is returned without touching the
            // archive.
            return if (iconMode.exists() && iconFinalFile.exists()) {

                // /mode/finalFilePath
                "$modePath${File.separator}$fileName.$extension"

            } else if (iconFile.exists()) {
                // Unpacks the whole archive into icons/, so the archive must hold the mode folders
                // at its root. The path is returned without checking that the file appeared.
                decompressTarGz(
                    fileName = iconPath,
                    destination = File(iconDestinationPathWithSeparator)
                )
                "$modePath${File.separator}$fileName.$extension"
            } else {
                // With neither the icon nor the archive present, the path is still returned, so
                // callers must check that the file exists before using it.
                finalFilePath
            }

        } catch (e: FileNotFoundException) {
            e.localizedMessage
        } catch (e: IOException) {
            e.localizedMessage
        }


        // Reached only after one of the caught exceptions, so an I/O error also yields the
        // expected path.
        return finalFilePath
    }

    /**
     * Throws only if the archive cannot be opened or its gzip header is unreadable; errors while
     * reading entries are logged and swallowed.
     */
    @Throws(FileNotFoundException::class)
    fun decompressTarGz(fileName: String, destination: File) {
        val inputStream = FileInputStream(fileName)
        val bufferedInputStream = BufferedInputStream(inputStream)
        // If the gzip header cannot be read, the file stream is closed here, because no wrapping
        // stream owns it yet.
        val gzipInputStream: InputStream =
            try {
                GzipCompressorInputStream(bufferedInputStream)
            } catch (e: Exception) {
                inputStream.close()
                throw e
            }


        val tarInputStream: TarArchiveInputStream = TarArchiveInputStream(gzipInputStream)

        // Closing the tar stream through use also closes the gzip, buffered and file streams
        // beneath it.
        tarInputStream.use {
            try {
                // The trailing separator stops a sibling such as icons2 from passing the prefix
                // test meant for icons.
                val destinationPath = destination.canonicalPath + File.separator
                var entry = it.nextEntry
                while (entry != null) {
                    // Directory entries are skipped, because folders are created from each file's
                    // parent below.
                    if (entry.isDirectory) {
                        entry = it.nextEntry
                        continue
                    }
                    val file = File(destination, entry.name)
                    // An entry whose canonical path lands outside destination, such as ../x.svg,
                    // is skipped rather than written.
                    if (!file.canonicalPath.startsWith(destinationPath)) {
                        entry = it.nextEntry
                        continue
                    }
                    val parent = file.parentFile
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs()
                    }
                    // The tar stream yields only the current entry's bytes until nextEntry, so the
                    // copy stops at the entry's end.
                    FileOutputStream(file).use { output ->
                        ByteStreams.copy(
                            it,
                            output
                        )
                    }
                    entry = it.nextEntry
                }
            } catch (e: Exception) {
                CMAAnalytics.logException(e)
            }
        }
    }

    /**
     * Maps the key returned by patternMatchingEquipType to an icon base name and resolves it under
     * the color folder. For example, XGSPON Gen 9 becomes Gateway 6E, which resolves to
     * icons/<color>/Gateway 6E.svg.
     */
    fun getEquipmentIconPath(context: Context, deviceType: String, color: String): String {

        val iconModel = patternMatchingEquipType(deviceType)


        // Several keys share one file name, and any key not listed falls to unknown_equipment, so
        // the archive needs that file too.
        val iconFileName = when (iconModel) {
            /*
            Ubee 1319 = Gateway 4
            Ubee 1322 = Gateway 5
            Ubee 1326 = Gateway 6
            XGSPON = Fiber Gateway 6 44600
            XGSPON Gen 9 = Gateway 6E
            FTTH GateWay Gen 7 = Fiber Gateway 5
            FTTH GateWay Gen 8 = Fiber Gateway 6 44600
            FTTH GateWay Gen 9 = Gateway 6E
            Extdr. AL = Extender 6
            Extdr. Airties = Extender 5
            ALB Extender D222AH	Extender 6E
            Stream = Stream
            */
            "Ubee 1319" -> "Gateway 4"
            "Ubee 1322" -> "Gateway 5"
            "Ubee 1326" -> "Gateway 6"
            "Ubee 1338" -> "Gateway 6"
            "Ubee 1340" -> "Gateway 6E"
            "Sagemcom" -> "Smart Router Sagemcom"
            "D-Link" -> "Smart Router DLink"

            "XGSPON" -> "Fiber Gateway 6 44600"
            "XGSPON Gen 9" -> "Gateway 6E"
            "Altice One Box Gateway" -> "Gateway 4 A1"

            "FTTH Gateway Gen 7" -> "Fiber Gateway 5"
            "FTTH Gateway Gen 8" -> "Fiber Gateway 6 44600"
            "FTTH Gateway Gen 9" -> "Gateway 6E"

            "ALB Extender D222AH" -> "Extender 6E"
            "Extdr. AL" -> "Extender 6"
            "Extdr. Airties" -> "Extender 5"

            "Stream" -> "Stream".lowercase()

            else -> "unknown_equipment"
        }

        Logger.log("filename $iconFileName deviceType $deviceType")

        return getImagePath(context, iconFileName, imageType, color) ?: ""
    }

    /**
     * Lowercases the name and removes spaces only, so Smart TV becomes smarttv; any other
     * punctuation stays in the file name.
     */
    fun getDeviceIconPath(context: Context, deviceType: String, color: String): String {
        val iconFileName = deviceType.lowercase().replace(" ", "")

        return getImagePath(context, iconFileName, imageType, color) ?: ""
    }

    /**
     * Only unboxing_equipment depends on the gateway model, and the resolver's default matches its
     * lte1340 image; any unlisted name gets the logo drawable.
     */
    fun getSSUImage(imageName: String, gatewayModel: String): Int {
        return when (imageName) {
            "cable_splitter" -> R.drawable.ic_cable_splitter
            "unboxing_equipment" -> SetupResourceResolver().pickImageByGatewayModel(
                gatewayModel = gatewayModel,
                lte1322 = R.drawable.unboxing_equipment_ubee,
                lte1326 = R.drawable.unboxing_equipment_gen8,
                lte1340 = R.drawable.unboxing_equiptment_fastfiber,
                default = R.drawable.unboxing_equiptment_fastfiber
            )
            "gateway_placement_animation" -> R.drawable.ic_gateway_placement_animation
            "coax_outlet" -> R.drawable.coax_outlet
            else -> R.drawable.ic_logo_optimum
        }
    }

    /**
     * Returns the first avatar whose id matches, or else the first avatar in the list, so
     * getAvatars must return at least one entry.
     */
    fun getAvatar(avatarId: Int): AvatarModel {
        val avatars = getAvatars()
        val avatars1 = mutableListOf<AvatarModel>()

        avatars.forEach {
            if (it.avatarId == avatarId) {
                avatars1.add(it)
            }

        }

        if (avatars1.isEmpty()) {
            return avatars[0]
        }

        return avatars1[0]
    }

    /**
     * Returns the blue image of the first match; a null or unmatched id gets avatar_3_blue.
     */
    fun getAvatarImage(avatarID: Int?): Int {

        val avatars = getAvatars()

        avatars.forEach {
            val avatarId = it.avatarId

            if (avatarID != null && avatarID == avatarId) {
                return it.imageBlue
            }
        }

        return R.drawable.avatar_3_blue
    }

    /**
     * Returns 0 when no avatar matches, and 0 is never a valid Android resource id, so callers
     * must check for it.
     */
    fun getAvatarAnimation(avatarId: Int): Int {
        val avatars = getAvatars()

        avatars.forEach {
            if (avatarId == it.avatarId) {
                return it.homeOfflineOnline
            }
        }

        return 0
    }

    /**
     * Lists both bare keys and .svg file names because getDisplaySpotLightImage passes the last
     * path segment unchanged; any other string gets the default drawable.
     */
    private fun getSpotlightImage(image: String) = when (image) {
        "extender_5" -> R.drawable.ic_optimum_extender_7e_weak
        "extender_6" -> R.drawable.ic_optimum_extender_6_weak
        "extender_6e" -> R.drawable.ic_optimum_extender_6e
        "alert_red" -> R.drawable.ic_alert_red
        "alert_sm_red.svg" -> R.drawable.ic_alert_red
        "alert_white" -> R.drawable.ic_alert_white
        "alert_white.svg" -> R.drawable.ic_alert_white
        "bill.svg" -> R.drawable.ic_bill_ready
        "bill_autopay.svg" -> R.drawable.ic_bill_ready_enrolled_autopay
        "bill_paid.svg" -> R.drawable.ic_payment_paid
        "bill_ready" -> R.drawable.ic_bill_ready
        "bill_schedule.svg" -> R.drawable.ic_payment_schedule
        "map_with_tick" -> R.drawable.ic_map_tick
        "map_with_pin" -> R.drawable.ic_map_pin
        "billing_unavailable" -> R.drawable.ic_billing_unavailable
        "ic_install_new_stream" -> R.drawable.ic_stream_install
        "ic_tech" -> R.drawable.ic_tech
        "ic_shipping" -> R.drawable.ic_shipping
        "icon_spotlight_tech" -> R.drawable.ic_spotlight_tech
        "icon_spotlight_techontheway" -> R.drawable.ic_spotlight_techontheway
        "icon_spotlight_techlate" -> R.drawable.ic_spotlight_techlate
        "icon_spotlight_techcancel" -> R.drawable.ic_spotlight_techcancel
        "ic_appointment_cal" -> R.drawable.ic_appointment_cal
        "ic_dead_spot_detected" -> R.drawable.ic_dead_spot_detected
        "ic_dead_spot_spotlight" -> R.drawable.ic_dead_spot_spotlight
        "ic_network_down" -> R.drawable.ic_network_down
        "ic_wifi_red" -> R.drawable.ic_wifi
        "ic_optimum_extender_offline" -> R.drawable.ic_optimum_extender_offline
        "ic_optimum_extender_weak" -> R.drawable.ic_optimum_extender
        "ic_optimum_extender_6e_weak" -> R.drawable.ic_optimum_extender_6e_weak
        "ic_optimum_extender_6e_offline" -> R.drawable.ic_optimum_extender_6e_offline
        "ic_outage_cleared" -> R.drawable.ic_outage_cleared
        "auto_pay_set" -> R.drawable.ic_optimum

        "bill_ready_enrolled_autopay" -> R.drawable.ic_bill_ready_enrolled_autopay

        "billing_piggy_discount" -> R.drawable.ic_billing_piggy_discount

        "payment_paid" -> R.drawable.ic_payment_paid

        "payment_schedule" -> R.drawable.ic_payment_schedule
        "thanyou_heart_error_handling" -> R.drawable.ic_thanyou_heart_error_handling
        else -> R.drawable.ic_optimum
    }

    /**
     * Uses only the last path segment, so icons/bill.svg becomes bill.svg and resolves to
     * ic_bill_ready; a trailing slash leaves an empty segment, which gets the default.
     */
    fun getDisplaySpotLightImage(image: String?): Int {
        if (image.isNullOrEmpty()) {
            return R.drawable.ic_optimum
        }

        if (image.contains("/")) {
            return getSpotlightImage(image.split("/").toTypedArray().last())
        }

        return getSpotlightImage(image)
    }

    /**
     * These getters expose the constant names so that code elsewhere can build the same archive
     * and folder paths.
     */
    fun getIconsFileName(): String {
        return iconsFileName
    }

    fun getIconsDestinationName(): String {
        return iconsDestinationName
    }

    fun getImageType(): String {
        return imageType
    }

    fun getImageWhite(): String {
        return imageWhite
    }

    fun getImageGray(): String {
        return imageGray
    }

    /**
     * Any name not listed gets the same raw resource as map_with_tick.
     */
    fun getRawResource(resourceName: String): Int {
        return when (resourceName) {
            "map_with_tick" -> R.raw.map_with_location
            "map_with_pin" -> R.raw.location_pin
            else -> R.raw.map_with_location
        }
    }

}
