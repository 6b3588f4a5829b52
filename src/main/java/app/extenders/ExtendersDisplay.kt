/*
 * Draws the extender list as a grid, padded 280 dp from the top and faded by the caller's alpha.
 * The grid slides down 40 dp while HomeAnimateState marks a gateway click. Each tap reports the
 * item's position. Only when no offset update or gateway click is underway does a tap store the
 * selection, reset the shared HomeAnimateState flags, log the action and navigate to the point's
 * screen.
 */
package app.extenders

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import app.mywifi.components.DynamicGridView
import app.navigation.HomeTargets
import app.navigation.NavRoute
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.ItemPosition
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun ExtendersDisplay(
    onNavigateTo: (String) -> Unit,
    viewModel: ExtenderViewModel,
    extenderList: List<NetworkPoint>,
    alpha: Float,
    backPressState: MutableState<Boolean>,
    screenName: String,
    itemPosition: (ItemPosition) -> Unit
) {
    // Targets 40 dp while clickedonGateway is set and 0 dp otherwise, tweened over 300 ms.
    val offsetState =
        animateDpAsState(
            targetValue = if (HomeAnimateState.clickedonGateway) 40.dp else 0f.dp,
            tween(300)
        )

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center
    )
    {
        Box(
            modifier = Modifier
                .padding(top = 280.dp),
            contentAlignment = Alignment.Center
        ) {
            // The top padding reads the animated offset, so the grid moves with it. The position
            // callback runs on every tap, including taps the guard below ignores.
            DynamicGridView(
                3, extenderList, viewModel, Modifier
                    .padding(top = extenderOffset(offsetState)).alpha(alpha = alpha)
            ) { nw, position ->
                itemPosition.invoke(position)
                // Drops taps while an offset update or gateway click is in progress. Setting
                // updateOffset to true also blocks further taps for as long as it stays true.
                if (!HomeAnimateState.updateOffset && !HomeAnimateState.clickedonGateway) {
                    viewModel.selectedGateway = nw
                    HomeAnimateState.updateOffset = true
                    backPressState.value = false
                    HomeAnimateState.displayExtender = false
                    HomeAnimateState.moveToptoCenterExtender = false
                    HomeAnimateState.isBottomSheetVisible = false
                    CMAAnalytics.logAction(screenName, "onclick-extender")
                    // The route is the base route, a slash and the selected point's deviceMac. A
                    // null routerDetail or deviceMac puts the text "null" in the path.
                    onNavigateTo.invoke(NavRoute.ViewMyNetworkToNetworkPointScreen.route + "/${viewModel.selectedGateway?.routerDetail?.deviceMac}")
                }
            }
        }
    }
}

/**
 * Reading the value during composition makes the padding follow the animation frame by frame.
 */
private fun extenderOffset(offsetState: State<Dp>): Dp {
    return offsetState.value
}
