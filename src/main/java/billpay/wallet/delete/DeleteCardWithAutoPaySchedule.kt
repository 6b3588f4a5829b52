/*
 * Shows a notice that a card with scheduled auto pay is being deleted, naming the card and the
 * date. The screen decodes a DeleteAutoPayInfo from the current back stack entry's saved state
 * once and copies two of its fields into separate remembered strings. The content composable
 * formats those strings into the title and subtitle, and its only action goes back.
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
import app.ui.components.BaseContainer
import billpay.wallet.DeleteAutoPayInfo
import com.zentano.cma.core.util.AppUtil

@Composable
fun DeleteCardWithAutoPayScheduleScreen(
    onNavigateTo: (String) -> Unit = {},
    navController: NavController
) {
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Holds the card name, and the next state holds the date. Both start empty, so the first frame
    // formats the strings with blanks.
    val stringState = remember {
        mutableStateOf("")
    }
    val otherStringState = remember {
        mutableStateOf("")
    }
    LaunchedEffect(Unit) {
        val jsonData = navController.currentBackStackEntry?.savedStateHandle?.get<String>("delete auto pay info key")

        // The cast applies to the whole let result, so the saved entry must exist and decode to a
        // DeleteAutoPayInfo.
        val receivedData = jsonData?.let {
            AppUtil.decodeRoute<DeleteAutoPayInfo>(it)
        } as DeleteAutoPayInfo

        stringState.value = receivedData.cardName
        otherStringState.value = receivedData.date
    }
    BaseContainer {
        DeleteCardWithAutoPayScheduleContent(
            onBackPressedDispatcher,
            stringState,
            otherStringState
        )
    }

}

@Composable
private fun DeleteCardWithAutoPayScheduleContent(
    onBackPressedDispatcher: OnBackPressedDispatcher?,
    stringState: MutableState<String>,
    otherStringState: MutableState<String>,
) {
    // The date fills both the title's second argument and the subtitle, and the got-it button goes
    // back through the dispatcher rather than navigating onward.
    DeleteAutoPayConfirmationContent(
        title = stringResource(
            R.string.delete_card_with_auto_pay_success,
            stringState.value,
            otherStringState.value
        ),
        subTitle = stringResource(
            R.string.delete_card_with_auto_pay_subtitle,
            otherStringState.value
        ),
        continueButton = stringResource(R.string.got_it),
        onContinueClick = {
            onBackPressedDispatcher?.onBackPressed()
        },
    )
}
