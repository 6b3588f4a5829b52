/*
 * Reduces a free-form equipment description to one of the canonical model names above by substring
 * search. It also decides, from stored timestamps, whether an extender check is still suppressed.
 * The string extensions shorten long names for display by keeping both ends.
 */
package com.zentano.cma.core.util

import app.logging.Logger
import java.util.concurrent.TimeUnit

const val UBEE_1319 = "Ubee 1319"
const val UBEE_1322 = "Ubee 1322"
const val UBEE_1326 = "Ubee 1326"
const val UBEE_1338 = "Ubee 1338"
const val ALTICE_ONE_BOX_GATEWAY = "Altice One Box Gateway"
const val UNKNOWN_EQUIPMENT = "unknown_equipment"
const val D_LINK = "D-Link"
const val SAGEMCOM = "Sagemcom"
const val FTTH_GATEWAY_GEN_7 = "FTTH Gateway Gen 7"
const val FTTH_GATEWAY_GEN_8 = "FTTH Gateway Gen 8"
const val FTTH_GATEWAY_GEN_9 = "FTTH Gateway Gen 9"
const val EXTDR_AIRTIES = "Extdr. Airties"
const val EXTDR_ALB = "Extdr. AL"
const val XGSPON_GEN_9 = "XGSPON Gen 9"
const val XGSPON = "XGSPON"
const val UBEE_1340 = "Ubee 1340"
const val EXTDR_ALB_TBD = "ALB Extender D222AH"

/**
 * Function that performs pattern matching on equipment types and return the name of equipment
 */
fun patternMatchingEquipType(equipType: String) : String{

  // Checks run in order and the first match wins, so "XGSPON Gen 9" must be tested before plain
  // XGSPON. Several inputs collapse to one name, such as Ubee 1338 to Ubee 1326 and Gen 8 to
  // XGSPON. Matching is case-sensitive.
  return if (equipType.contains(D_LINK)) {
    D_LINK
  } else if (equipType.contains(SAGEMCOM)) {
    SAGEMCOM
  } else if (equipType.contains(FTTH_GATEWAY_GEN_7)) {
    FTTH_GATEWAY_GEN_7
  } else if (equipType.contains(FTTH_GATEWAY_GEN_9) || equipType.contains(XGSPON_GEN_9)) {
    XGSPON_GEN_9
  } else if (equipType.contains(UBEE_1340)) {
    UBEE_1340
  } else if (equipType.contains(FTTH_GATEWAY_GEN_8) || equipType.contains(XGSPON)) {
    XGSPON
  } else if (equipType.contains(ALTICE_ONE_BOX_GATEWAY)) {
    ALTICE_ONE_BOX_GATEWAY
  } else if (equipType.contains(UBEE_1319)) {
    UBEE_1319
  } else if (equipType.contains(UBEE_1322)) {
    UBEE_1322
  } else if (equipType.contains(UBEE_1326) || equipType.contains(UBEE_1338)) {
    UBEE_1326
  } else if (equipType.contains(EXTDR_AIRTIES)) {
    EXTDR_AIRTIES
  } else if (equipType.contains(EXTDR_ALB)) {
    EXTDR_ALB
  }else if (equipType.contains(EXTDR_ALB_TBD)) {
    EXTDR_ALB_TBD
  }else if (equipType.contains("Stream")) {
    "Stream"
  } else {
    UNKNOWN_EQUIPMENT
  }
}

// Returns true when fewer days than the interval have passed since the last check
fun rangeWithinSuppressInterval(extenderSuppressLastChecked:Long,extenderSuppressInterval:Int): Boolean {

  val diff = DateNTimeUtil.getCurrentUTCTimeInMills() - extenderSuppressLastChecked
  // toDays truncates, so 6.9 days against an interval of 7 gives 6 and still counts as within. A
  // last-checked time in the future yields a negative count, which is also within.
  val diffInDays = TimeUnit.MILLISECONDS.toDays(diff).toInt()
  Logger.tree.tag("SuppressLogic").print("days:$diffInDays - $extenderSuppressInterval")
  return diffInDays < extenderSuppressInterval

}

// Extension function used to truncate by name
fun String.truncateNameIfGreaterThan12(): String {
  // Keeps 6 leading and 6 trailing characters around "...", so a 13-character name becomes 15
  // characters.
  return if (this.length > 12) {
    "${this.substring(0, 6)}...${this.substring(this.length - 6, this.length)}"
  } else {
    this
  }
}

// Extension function used to truncate by name
fun String.truncateNameIfGreaterThan20(): String {
  // Same scheme with 10 characters on each side, so a 21-character name becomes 23.
  return if (this.length > 20) {
    "${this.substring(0, 10)}...${this.substring(this.length - 10, this.length)}"
  } else {
    this
  }
}
