/*
 * Shows a centred help block with a title and message, both read from string resource IDs, above a
 * standard chat button. The caller's navigation callback, the chat intent and a fixed route are
 * handed to the button, along with a click action that records analytics and a log entry.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import app.theme.Typography
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import functions.StringCallback
import app.logging.Logger

/**
 * titleId and messageId go straight to stringResource, so both must be valid string resource IDs.
 */
@Composable
fun HelpWithChat(
    onNavigateTo: StringCallback,
    titleId: Int,
    messageId: Int,
    buttonText: String = "",
    chatIntent: String = "OPTAPP_EXTENDER"
) {
    Column(
        modifier = Modifier
            .padding(start = 20.dp, top = 5.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 92dp height reserves the same space for title and message however long the
        // text is, centring them vertically inside it.
        Column(
            modifier = Modifier.height(92.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(titleId),
                modifier = Modifier,
                style = Typography.textStyle46
            )
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = stringResource(messageId),
                modifier = Modifier,
                style = Typography.messageStyle

            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // The chat intent defaults to the value in the signature; the lambda passed as chatAction
        // logs an analytics action and a tagged log line.
        ChatButton(
            buttonType = ChatButtonType.STANDARD,
            chatIntent = chatIntent,
            text = buttonText,
            chatAction = {
                CMAAnalytics.logAction("", "onclick-Chat us")
                Logger.tag("textAction").log("on click action")
            },
            routeName = NavRoute.ChatLandingScreenToHomeScreen.route,
            onNavigateTo = onNavigateTo
        )
    }
}
