/*
 * Turns live-topology extender nodes into UI models. NodeEx is the JSON shape, getDisplayName and
 * getExtenderStatus derive a label and a status, and toRouterDetail maps one node to a
 * RouterDetail. toSpotLightCard builds one home-page Card for a list of extenders, picks single or
 * multiple wording from the list size, and passes that choice to the private description and
 * priority helpers.
 */
package com.zentano.cma.feature_mywifi.data.model.livetopology

import app.restart2.joinDeviceMacs as extendersMacAddress
import app.restart2.joinDisplayNames as extendersFriendlyName
import app.restart2.joinEquipmentTypes as extendersEquipmentType
import app.ui.components.ConnectionState
import billpay.CardType
import billpay.offlineExtenderIcon
import billpay.weakExtenderIcon
import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.truncateNameIfGreaterThan12

/**
 * Gson maps each snake_case key to a property; deviceMac is the only non-null String, and status,
 * cmaCategory, cmaDevType and hostname are var.
 */
data class NodeEx(
    @SerializedName("cma_display_name")
    val displayName: String? = "",
    @SerializedName("cma_equipment_type")
    val equipmentType: String? = "",
    @SerializedName("cma_equipment_type_display")
    val equipmentTypeDisplay: String? = "",
    @SerializedName("conn_type")
    val connType: String? = "",
    @SerializedName("device_mac")
    val deviceMac: String = "",
    @SerializedName("found_on_account")
    val foundOnAccount: String? = "",
    @SerializedName("friendly_name")
    val friendlyName: String? = "",
    @SerializedName("placement")
    val placement: String? = "",
    @SerializedName("status")
    var status: String? = "",
    @SerializedName("cma_category")
    var cmaCategory: String? = "",
    @SerializedName("cma_dev_type")
    var cmaDevType: String? = "",
    @SerializedName("hostname")
    var hostname: String? = "",
)

fun NodeEx.getDisplayName(): String {
    /**
     * A friendlyName that is null or empty falls back to displayName, and a null displayName gives
     * an empty string.
     */
    return if (this.friendlyName != null && friendlyName?.isNotEmpty() == true) {
        this.friendlyName
    } else {
        this.displayName ?: ""
    }
}

fun NodeEx.getExtenderStatus(): String {
    // Both checks ignore case. A null status gives "Offline", and an online node whose placement
    // is null or anything but "Optimal" gives "Weak Signal".
    return if (this.status.equals("Online", ignoreCase = true)) {
        if (!this.placement.equals(
                "Optimal",
                ignoreCase = true
            )
        ) "Weak Signal" else "Online"
    } else {
        "Offline"
    }
}

// Priority is "2.2" / "2.3" for one extender, with (count - 1) appended for more.
private fun getPriority(index: Int, status: SpotLightXtendStatus): Double {
    return when (status) {
        SpotLightXtendStatus.OFFLINE, SpotLightXtendStatus.MULTIPLE_OFFLINE -> {
            // index is the list size: 1 gives 2.2, 2 gives "2.21" so 2.21, and 3 gives 2.22; weak
            // cards follow the same scheme under 2.3.
            if (index >= 2)
                "2.2${index - 1}"
            else
                "2.2"
        }

        SpotLightXtendStatus.WEAK, SpotLightXtendStatus.MULTIPLE_WEAK -> {
            if (index >= 2)
                "2.3${index - 1}"
            else
                "2.3"
        }
        else -> ""
    }.toDouble()
}


private fun spotCardDescription(
    spotCardType: SpotLightXtendStatus,
    extenderName: String?,
    count: Int
): String {
    // The single cases name the extender through truncateNameIfGreaterThan12 and ignore count,
    // while the multiple cases show only count.
    return when (spotCardType) {
        SpotLightXtendStatus.OFFLINE -> {
            "Your ${extenderName?.truncateNameIfGreaterThan12()} Extender is offline."
        }

        SpotLightXtendStatus.WEAK -> {
            "Your ${extenderName?.truncateNameIfGreaterThan12()} Extender has a weak signal."
        }

        SpotLightXtendStatus.MULTIPLE_OFFLINE -> {
            "$count of your Extenders are offline."
        }

        SpotLightXtendStatus.MULTIPLE_WEAK -> {
            "$count of your Extenders have a weak signal."
        }
    }
}

private fun spotCardScreenName(status: ConnectionState): String {
    // Any state other than OFFLINE or WEAK_SIGNAL falls through to the network-down screen name.
    return when (status) {
        ConnectionState.OFFLINE -> "homepagecard_extender_offline"
        ConnectionState.WEAK_SIGNAL -> "homepagecard_extender_weaksignal"
        else -> "homepagecard_network_down"
    }
}

fun NodeEx.toRouterDetail(): RouterDetail {
    // Follows the same rule as getExtenderStatus, but an offline or online-and-optimal node keeps
    // its raw status text: null stays null and "ONLINE" stays "ONLINE".
    val status =
        if ((this.status.equals("Online", ignoreCase = true)).not()) {
            this.status
        } else {
            if (this.placement.equals("Optimal", ignoreCase = true)) {
                this.status
            } else {
                "Weak Signal"
            }
        }
    // Null equipment type fields become empty strings, deviceType is always "Extender", and
    // deviceMac goes through formatMac.
    return RouterDetail(
        cmaDisplayName = displayName,
        cmaEquipmentType = this.equipmentType ?: "",
        cmaEquipmentTypeDisplay = this.equipmentTypeDisplay ?: "",
        connType = this.connType,
        friendlyName = this.friendlyName,
        deviceMac = this.deviceMac.formatMac(),
        status = status,
        deviceType = "Extender",
        placement = this.placement,
        foundOnAccount = this.foundOnAccount,
        cmaCategory = this.cmaCategory,
        cmaDevType = this.cmaDevType,
        hostname = this.hostname
    )
}

fun List<NodeEx>.toSpotLightCard(
    status: SpotLightXtendStatus,
    extendStatus: ConnectionState
): Card {
    var spotCardType = status
    // first() throws on an empty list, so callers must pass at least one extender.
    val extender = this.first()

    // Only OFFLINE and WEAK are promoted, so a list of 3 offline extenders becomes
    // MULTIPLE_OFFLINE, which changes both the description and the priority.
    if (this.size >= 2&& spotCardType == SpotLightXtendStatus.OFFLINE) {
        spotCardType = SpotLightXtendStatus.MULTIPLE_OFFLINE
    } else if (this.size >= 2&&spotCardType == SpotLightXtendStatus.WEAK) {
        spotCardType = SpotLightXtendStatus.MULTIPLE_WEAK
    }

    val equipmentType = if (this.size > 1) {
        extendersEquipmentType(this)
    } else {
        this[0].equipmentType
    }

    // id and image follow extendStatus, not the promoted type: ConnectionState.OFFLINE gives id
    // "OFFLINE1" and the offline icon, and any other state gives the weak icon.
    return Card(
        id = "${extendStatus.name}1",
        image = if (extendStatus == ConnectionState.OFFLINE) offlineExtenderIcon(
            equipmentType
        ) else weakExtenderIcon(equipmentType),
        title = "Let’s fix it",
        tapTarget = "tt_extender_fix",
        template = "midnightblue_orange",
        description = spotCardDescription(
            spotCardType,
            extender.getDisplayName(),
            this.size
        ),
        mac = if (this.size > 1) {
            extendersMacAddress(this)

        } else {
            // A single extender's MAC loses its colons, so "aa:bb:cc" becomes "aabbcc".
            extender.deviceMac.replace(":", "")
        },
        equipmentType = equipmentType,
        friendlyName = if (this.size > 1) {
            extendersFriendlyName(this)

        } else {
            this[0].getDisplayName()
        },
        type = CardType.NETWORK,
        priority = getPriority(this.size,spotCardType),
        status = extendStatus,
        isBtnEnable = true,
        screenName = spotCardScreenName(extendStatus)
    )

}
