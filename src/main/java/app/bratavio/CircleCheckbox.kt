package app.bratavio

import androidx.compose.runtime.Composable
import com.zentano.cma.core.data.local.model.NodeWithProfile
import com.zentano.cma.feature_mywifi.data.model.lightspeed.getDeviceName

/**
 * The device list's check mark: [isSelected] shows it ticked, a tap calls [onClick]; it takes no
 * taps while the selection is being saved ([isLoading]).
 */
@Composable
fun CircleCheckbox(
    isSelected: Boolean,
    viewModel: BrataVioViewModel,
    onClick: () -> Unit,
    isLoading: Boolean
) {
    app.ui.components.CircleCheckbox(
        checked = isSelected,
        enabled = !isLoading,
        onChecked = onClick
    )
}

/** The name a device is listed under. */
internal val NodeWithProfile.name: String
    get() = nodeItem.getDeviceName()
