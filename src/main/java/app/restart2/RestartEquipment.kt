/*
 * Pairs an equipment name and type, both nullable and defaulting to empty strings.
 */
package app.restart2

data class RestartEquipment(
    val equipName: String? = "",
    val equipType: String? = "",
)
