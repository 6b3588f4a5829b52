/*
 * Serializable flags and permission names that getPermissionUrl reads to pick a route; SerialName
 * fixes the type name the serializer records.
 */
package app.permissions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zentano.cma.feature_mywifi.presentation.permissions.PermissionAvailable")
data class PermissionAvailable(
    val isWhatsNew: Boolean = false,
    val isAutoLogin: Boolean = false,
    val permissionList: List<String> = emptyList(),
    val isPermissionUsed: Boolean = false,
)
