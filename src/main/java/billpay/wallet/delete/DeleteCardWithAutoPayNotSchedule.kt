/*
 * Shows a confirmation that the card being deleted has auto pay with no scheduled payment, then
 * either continues to the auto pay route or goes back. The screen decodes a DeleteAutoPayInfo from
 * the current back stack entry's saved state once, keeps it in remembered state, and passes that
 * state to the private content composable.
 */
package billpay.wallet.delete

import com.zentano.cma.feature_billpay.R
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.navigation.NavRoute
import app.ui.components.BaseContainer
import billpay.wallet.DeleteAutoPayInfo
import com.google.gson.Gson
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.serialization.json.Json

@Composable
fun DeleteCardWithAutoPayNotScheduleScreen(onNavigateTo: (String, String) -> Unit, navController: NavController) {
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val stringState = remember {
        mutableStateOf("")
    }
    // Placeholder with empty strings and false until the effect decodes the real value, so the
    // first frame formats the title with an empty card name.
    val deleteInfo = remember { mutableStateOf(DeleteAutoPayInfo("", "", "", false)) }
    // Keyed on Unit, so the analytics log and the decode run once when the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("delete_card_with_auto_pay_not_schedule")
        val jsonData = navController.currentBackStackEntry?.savedStateHandle?.get<String>("delete auto pay info key")

        val receivedData = jsonData?.let {
            AppUtil.decodeRoute<DeleteAutoPayInfo>(it)
        }

        // Both states come from the same decoded object: the card name feeds the title, and the
        // whole object is kept for the continue action.
        deleteInfo.value = receivedData as DeleteAutoPayInfo
        stringState.value = deleteInfo.value.cardName
    }
    BaseContainer {
        DeleteCardWithAutoPayNotScheduleContent(
            onNavigateTo,
            onBackPressedDispatcher,
            stringState,
            deleteInfo
        )
    }
}

@Composable
private fun DeleteCardWithAutoPayNotScheduleContent(
    onNavigateTo: (String, String) -> Unit,
    onBackPressedDispatcher: OnBackPressedDispatcher?,
    stringState: MutableState<String>,
    deleteInfo: MutableState<DeleteAutoPayInfo>,
) {
    // On continue, Gson turns the info into JSON, every '/' becomes '@$@', and Gson parses it
    // back, so string fields now hold the replaced text (01/15 becomes 01@$@15) before kotlinx
    // serialization encodes it for onNavigateTo. Close does nothing when no dispatcher owner was
    // found.
    DeleteAutoPayConfirmationContent(
        title = stringResource(
            R.string.delete_card_description_with_auto_pay_not_schedule,
            stringState.value
        ),
        subTitle = stringResource(R.string.update_your_pay_contacts),
        continueButton = stringResource(R.string.dismiss),
        onContinueClick = {
            val route =
                NavRoute.DeletePaymentMethodScreenToAutoPayScreen.route
            val data = deleteInfo.value
            // Slashes are escaped so the JSON can be passed as a route argument
            val jsonWithoutAt = Gson().toJson(data)
            val standardJsonString = jsonWithoutAt.replace("/", "@$@")
            val gson = Gson()
            val info = gson.fromJson(standardJsonString, DeleteAutoPayInfo::class.java)
            onNavigateTo(
                route,
                Json.encodeToString(DeleteAutoPayInfo.serializer(), info)
            )
        },
        closeClick = {
            onBackPressedDispatcher?.onBackPressed()
        })
}
