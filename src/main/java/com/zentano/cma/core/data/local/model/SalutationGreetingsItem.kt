/*
 * Holds a start and end time as text; both are read-only and empty, since no constructor sets
 * them.
 */
package com.zentano.cma.core.data.local.model

class SalutationGreetingsItem {
    val startTime: String = ""
    val endTime: String = ""
}
