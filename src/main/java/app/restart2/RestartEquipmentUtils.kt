/*
 * Helpers for the restart flow that turn equipment types, the account type and topology nodes into
 * drawable resources and display strings. Type-based lookups first normalize the raw type with
 * patternMatchingEquipType and fall back to a default; account-dependent labels read the shared
 * AppState at call time.
 */
package app.restart2

import android.content.Context
import android.content.res.Resources
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.patternMatchingEquipType
import com.zentano.cma.feature_mywifi.data.model.livetopology.NodeEx
import com.zentano.cma.feature_mywifi.data.model.livetopology.getDisplayName
import com.zentano.cma.R
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Several model names share one image, and any unrecognized normalized type gets the default
 * drawable.
 */
fun getEquipmentIcon(equipmentType: String): Int {
    return when(patternMatchingEquipType(equipmentType)){
        "Ubee 1326", "Ubee 1338", "Ubee 1319" -> R.drawable.restart_img_static_1319
        "Ubee 1322" -> R.drawable.restart_img_static_ubee_1322
        "Ubee 1340" -> R.drawable.restart_img_static_pug_1
        "FTTH Gateway Gen 7" -> R.drawable.restart_fiber_image
        "FTTH Gateway Gen 8", "XGSPON" -> R.drawable.restart_fiber_white_img
        "FTTH Gateway Gen 9", "XGSPON Gen 9" -> R.drawable.img_gais_fibre
        "D-Link" -> R.drawable.restart_img_static_dlink
        "Sagemcom" -> R.drawable.restart_img_static_sagemcomm
        "Altice One Box Gateway" -> R.drawable.img_alta_dg
        "Extdr. Airties" -> R.drawable.img_airties_lm
        "Extdr. AL" -> R.drawable.restart_img_static_extdr_al
        "ALB Extender D222AH" -> R.drawable.img_alt_os
        else -> R.drawable.restart_img_static_default
    }
}

fun formatDuration(millis: Long): String {
    val minute = TimeUnit.MILLISECONDS.toMinutes(millis)
    val second = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
    // %2d pads minutes to width two with a space, and minutes are not capped: 125000 ms gives "
    // 2:05", while 3725000 ms gives "62:05".
    return String.format(Locale.ROOT, "%2d:%02d", minute, second)
}

fun getAccountTypeLabel(context: Context): String {
    val accountType = AppState.accountInfo.accountType
   // Both router account types get the customer string and everything else gets the modem string,
   // with the first letter uppercased.
   return when(accountType){
       "with_managed_legacy_router", "with_unmanaged_router" -> context.getString(R.string.account_type_customer).replaceFirstChar { it.uppercaseChar() }
       else -> context.getString(R.string.modem).replaceFirstChar { it.uppercaseChar() }
    }
}

fun getEquipmentLabel(resources: Resources, equipmentType: String): String {
    // Extender types take precedence; other equipment is labelled by account type, defaulting to
    // the modem string.
    return when(patternMatchingEquipType(equipmentType)){
        "Extdr. Airties", "ALB Extender D222AH", "Extdr. AL" -> resources.getString(R.string.extender)
        else -> when(AppState.accountInfo.accountType){
            "with_managed_legacy_router" -> resources.getString(R.string.connected_devices_router)
            "with_unmanaged_router" -> resources.getString(R.string.router)
            else -> resources.getString(R.string.modem)
        }
    }
}

fun joinEquipmentTypes(nodeExes: List<NodeEx>): String {
    // A comma follows each type only when the list has more than one entry; an empty list yields
    // an empty string.
    return nodeExes.fold("") {str, nodeEx -> str + nodeEx.equipmentType + "" + if (nodeExes.size > 1)  "," else "" }
}

/**
 * Only the three extender types have dedicated icons.
 */
fun getExtenderIcon(equipmentType: String): Int {
    return when(patternMatchingEquipType(equipmentType)){
        "Extdr. Airties" -> R.drawable.img_mw_lm
        "Extdr. AL" -> R.drawable.img_mw_sl
        "ALB Extender D222AH" -> R.drawable.img_mw_os
        else -> R.drawable.restart_img_static_default
    }
}

fun joinDisplayNames(nodeExes: List<NodeEx>): String {
    // Commas go between names only, so [a, b, c] gives "a,b,c" and a single name gets none.
    return nodeExes.foldIndexed(""){i, str, nodeEx -> str + nodeEx.getDisplayName() + "" + if (nodeExes.size > 1 && i != nodeExes.size - 1)  "," else ""}
}

fun joinDeviceMacs(nodeExes: List<NodeEx>): String {
    return nodeExes.foldIndexed(""){i, str, nodeEx ->
        val mac = nodeEx.deviceMac.replace(":", "")
        str + mac + "" + if (nodeExes.size > 1 && i != nodeExes.size - 1)  "," else ""
    }
}

fun isDocsisDevice(): Boolean {
    // Exact, case-sensitive match against the shared device model's accesstech value.
    return AppState.deviceModel.accesstech == "docsis"
}
