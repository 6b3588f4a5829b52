/*
 * Equipment counts by kind plus optional gateway and extender model names.
 */
package app.ssu.ui

data class EquipmentUiState(
    val gatewayCount: Int = 0,
    val extenderCount: Int = 0,
    val streamCount: Int = 0,
    val totalCount: Int = 0,

    val gatewayModel: String? = null,
    val extenderModel: String? = null

)
