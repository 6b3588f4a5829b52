package billpay

import com.zentano.cma.core.util.EXTDR_ALB_TBD
import com.zentano.cma.core.util.patternMatchingEquipType

/**
 * Spotlight image of an offline-extender card, as a name IconUtil.getDisplaySpotLightImage knows:
 * the 6E picture for the ALB D222AH extender, the Optimum extender picture for the others.
 */
fun offlineExtenderIcon(equipmentType: String?): String =
    if (patternMatchingEquipType(equipmentType.orEmpty()) == EXTDR_ALB_TBD) "ex/ic_optimum_extender_6e_offline"
    else "ex/ic_optimum_extender_offline"

/**
 * Spotlight image of a weak-signal extender card, chosen the same way as [offlineExtenderIcon].
 */
fun weakExtenderIcon(equipmentType: String?): String =
    if (patternMatchingEquipType(equipmentType.orEmpty()) == EXTDR_ALB_TBD) "ex/ic_optimum_extender_6e_weak"
    else "ex/ic_optimum_extender_weak"
