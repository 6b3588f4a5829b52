/*
 * Renders the full-screen message shown when billing is unavailable. It logs a screen view once,
 * then lays out a fixed-size illustrated card with a title and a chat button. A close button sits
 * at the bottom of the screen. The chat button records analytics and passes a chat topic key up
 * through onChatClicked. The close button hands control back to the back-press dispatcher. The
 * screen keeps no state of its own.
 */
package billpay

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatTopics
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.ThemeDefaults.buttonStyles as appFontFamily
import app.ui.components.CloseButton
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_billpay.R
import app.logging.Logger

/**
 * onChatClicked receives the topic key of the selected chat. Its default is a no-op, so a caller
 * that leaves it out gets a button that only logs analytics.
 */
@Composable
fun MyBillNotAvailableScreen(
    onChatClicked: (String) -> Unit = {}
) {

    // The dispatcher is null when no OnBackPressedDispatcherOwner is provided, for example in a
    // preview. In that case the close button silently does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // The constant key makes the screen view log once per entry into composition, not on every
    // recomposition. It logs again only if the screen leaves and re-enters.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen("billing_not_available_right_now")
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.screenBackground),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(109.dp))
        // FillBounds stretches the background drawable to exactly 273 by 273dp, ignoring its
        // aspect ratio. The title and button are centred on both axes over it.
        Column(
            modifier = Modifier
                .width(273.dp)
                .height(273.dp)
                .paint(
                    painter = painterResource(id = R.drawable.bg_my_bill_not_available),
                    contentScale = ContentScale.FillBounds
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 200dp width makes the title wrap well inside the 273dp card. FontWeight(550)
            // falls between medium (500) and semibold (600).
            Text(
                text = stringResource(id = R.string.my_bill_not_available_title),
                modifier = Modifier.width(200.dp),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = ColorPalette.titleText,
                    fontSize = 22.sp,
                    fontWeight = FontWeight(550),
                    fontFamily = appFontFamily,
                    lineHeight = 26.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = true)
                )
            )
            Spacer(modifier = Modifier.height(AppDimens.screenPadding))
            // On tap, the two analytics events are logged first. Then the PaymentSystemDown topic
            // key is forwarded to the caller, and only after that is the debug log line written.
            ChatButton(
                buttonType = ChatButtonType.MY_BILL_NOT_AVAILABLE,
                chatIntent = "OPTAPP_PAYMENTSYSDOWN",
                chatAction = {
                    CMAAnalytics.logAction("error_payment_system_not_available", "onclick-chat with us")
                    CMAAnalytics.logClick("link_text", "chat_error_payment_system_not_available")
                    onChatClicked(ChatTopics.PaymentSystemDown.key)
                    Logger.tag("textAction").log("on click action")
                },
                text = stringResource(id = R.string.chat_with_us)
            )
        }
        // This weighted spacer takes all the height left in the column, which pushes the close
        // button to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        CloseButton(
            iconType = "white",
            onClick = { backDispatcher?.onBackPressed() }
        )
    }
}
