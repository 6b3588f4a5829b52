/*
 * Describes one network device that Gson fills from the JSON keys named in @SerializedName, and
 * that can be passed between Android components as a Parcelable. writeToParcel writes ten strings,
 * two nullable booleans, five more strings and a final nullable boolean. Creator.createFromParcel
 * reads them back in that same order into the constructor's positional arguments. Both sides must
 * change together, because adding, removing or reordering a field on one side shifts every later
 * read and corrupts the rebuilt object.
 */
package com.zentano.cma.feature_mywifi.data.model

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field is nullable, so callers must still handle null even where a default of empty string
 * or false is declared.
 */
data class DeviceModel(

    @field:SerializedName("device_mac")
    val deviceMac: String? = "",

    @field:SerializedName("device_type")
    val deviceType: String? = "",

    @field:SerializedName("function")
    val function: String? = "",

    @field:SerializedName("ip")
    val ip: String? = "",

    @field:SerializedName("status")
    val status: String? = "",

    @field:SerializedName("long_desc")
    val longDesc: String? = "",

    @field:SerializedName("short_desc")
    val shortDesc: String? = "",

    @field:SerializedName("accesstech")
    val accesstech: String? = "",

    @field:SerializedName("device_serial")
    val deviceSerial: String? = "",

    @field:SerializedName("smartwifi")
    val smartwifi: String? = "",

    @field:SerializedName("downloadSpeedSupported")
    val downloadSpeedSupported: Boolean?=false,

    @field:SerializedName("uploadSpeedSupported")
    val uploadSpeedSupported: Boolean?=false,

    @field:SerializedName("DTM_DATE_CREATED")
    val dtmDateCreated: String? = null,

    @field:SerializedName("cma_display_name")
    val cmaDisplayName: String? = "",

    @field:SerializedName("cma_equipment_type")
    val cmaEquipmentType: String? = "",

    @field:SerializedName("cma_equipment_type_display")
    val cmaEquipmentTypeDisplay: String? = "",

    @field:SerializedName("extender_suppress_interval")
    val extenderSuppressInterval: String? = "",

    @field:SerializedName("isInternetMasterDevice")
    val isInternetMasterDevice: Boolean?=false
) : Parcelable {

    // This sequence is the wire format: the reader has no field names, only positions, so it must
    // mirror this order exactly.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceMac)
        parcel.writeString(deviceType)
        parcel.writeString(function)
        parcel.writeString(ip)
        parcel.writeString(status)
        parcel.writeString(longDesc)
        parcel.writeString(shortDesc)
        parcel.writeString(accesstech)
        parcel.writeString(deviceSerial)
        parcel.writeString(smartwifi)
        // A nullable Boolean takes one or two ints: 0 alone for null, or 1 followed by its value.
        // For example, false writes 1 then 0, and null writes only 0, so the next read lands on
        // the following field.
        if (downloadSpeedSupported == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (downloadSpeedSupported) 1 else 0)
        }
        if (uploadSpeedSupported == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (uploadSpeedSupported) 1 else 0)
        }
        parcel.writeString(dtmDateCreated)
        parcel.writeString(cmaDisplayName)
        parcel.writeString(cmaEquipmentType)
        parcel.writeString(cmaEquipmentTypeDisplay)
        parcel.writeString(extenderSuppressInterval)
        if (isInternetMasterDevice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isInternetMasterDevice) 1 else 0)
        }
    }

    // Returns 0 because no file descriptors are written; the parcel holds only strings and ints.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DeviceModel> {
        override fun createFromParcel(parcel: Parcel): DeviceModel {
            // Nullable booleans: a presence flag, then the value when present
            return DeviceModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested size, which the framework fills when
         * unparcelling arrays of this type.
         */
        override fun newArray(size: Int): Array<DeviceModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceModel> = Creator()
    }
}
