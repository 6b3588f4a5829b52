/*
 * Renders a help screen for creating an ID through three nested composables. The entry logs a
 * screen view and collects network state, the content layer wraps the body in SSURefreshHandler
 * with navigation sent to onValueChange, and the body fills HelpOptionTemplate. The call handler
 * opens the dialer, the action handler pops the back stack, and the self-setup handler only logs a
 * click.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.ui.template.HelpOptionTemplate
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun HelpCreateOptimumId(
    onValueChange: (String) -> Unit = {},
    navController: NavController,
    sharedViewModel: OrderLookUpViewModel,
    networkViewModel: NetworkViewModel
) {
    // Read here and passed down so the body's call handler can start the dial activity.
    val context = LocalContext.current
    // Collection follows the lifecycle, so updates pause while the screen is below STARTED.
    val isOffline = networkViewModel.networkState.collectAsStateWithLifecycle()

    // Keyed on Unit, the screen view is logged once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_create_optimum_id_help_with_id_creation")
    }

    NetworkOfflineScreen(isOnline = isOffline.value){
        HelpCreateOptimumIdContent(sharedViewModel, onValueChange, navController, context)

    }

}

@Composable
private fun HelpCreateOptimumIdContent(
    sharedViewModel: OrderLookUpViewModel,
    onValueChange: (String) -> Unit,
    navController: NavController,
    context: Context
) {
    SSURefreshHandler(
        sharedViewModel = sharedViewModel,
        onNavigateTo = onValueChange,
        onSaveProgress = {},
        content = {
            HelpCreateOptimumIdBody(onValueChange, sharedViewModel, context, navController)
        }
    )
}

@Composable
private fun HelpCreateOptimumIdBody(
    onValueChange: (String) -> Unit,
    sharedViewModel: OrderLookUpViewModel,
    context: Context,
    navController: NavController
) {
    // ACTION_DIAL only opens the dialer with the number from getRegionSlug filled in, so no call
    // permission is needed, and the back action uses navigateUp rather than onValueChange.
    HelpOptionTemplate(
        onValueChange,
        stringResource(R.string.create_your_optimum_id),
        true,
        "OPTAPP_SIEQ_CREATEID",
        true,
        stringResource(R.string.help_create_id_chat),
        stringResource(R.string.help_create_id_call),
        true,
        onIconClick = {
            CMAAnalytics.logClick(
                "link_text", "ssu_create_optimum_id_help_with_id_creation_call"
            )
            Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:${sharedViewModel.getRegionSlug()}")
            ).also(context::startActivity)
        },
        onActionClick = {
            navController.navigateUp()
        },
        onSelfSetUpClick = {
            CMAAnalytics.logClick(
                "link_text", "ssu_create_optimum_id_help_with_id_creation_chat"
            )
        })
}
