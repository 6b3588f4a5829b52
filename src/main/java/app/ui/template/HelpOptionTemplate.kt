/*
 * Shows a help screen with a title, up to three optional help rows and a close button.
 * HelpOptionTemplate puts the screen on a coloured container and hands every setting to
 * HelpOptionContent. Each row is shown only when its flag is true, and a tap on a row runs the
 * matching callback. The instructional video row reads a URL from config and tries to open it in
 * the YouTube app, falling back to the plain link.
 */
package app.ui.template

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import app.R
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.ImageWithTitle
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import functions.Callback
import functions.StringCallback

@Composable
fun HelpOptionTemplate(
    onValueChange: StringCallback = {},
    title: String = "",
    showSelfSetUp: Boolean = true,
    chatText: String = "OPTAPP_SIEQ_HELP",
    showIcon: Boolean = true,
    iconText: String = "",
    actionText: String = "",
    showAction: Boolean = false,
    onSelfSetUpClick: Callback = {},
    onIconClick: Callback = {},
    onActionClick: Callback = {},
    onQuaternaryClick: Callback = {},
) {

    // The context is read here, during composition, because openInstructionalVideo runs later
    // inside a click lambda, where LocalContext cannot be read.
    val context = LocalContext.current

    BaseContainer(modifier = Modifier.background(ColorPalette.onTertiary)) {
        // Arguments are passed by position, so their order must match the parameter list of
        // HelpOptionContent; several neighbours share a String or Boolean type, and swapping them
        // would still compile.
        HelpOptionContent(
            onSelfSetUpClick,
            title,
            showSelfSetUp,
            chatText,
            onActionClick,
            onValueChange,
            iconText,
            showIcon,
            actionText,
            onIconClick,
            showAction,
            context
        )
    }
}

@Composable
fun HelpOptionContent(
    onSelfSetUpClick: Callback,
    title: String,
    showSelfSetUp: Boolean,
    chatText: String,
    onActionClick: Callback,
    onValueChange: StringCallback,
    iconText: String,
    showIcon: Boolean,
    actionText: String,
    onIconClick: Callback,
    showAction: Boolean,
    context: Context
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // weight(1f) makes this column take all spare height, which keeps the close button at the
        // bottom of the outer column.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 32.dp)
        ) {
            Spacer(Modifier.height(AppDimens.titleSpacing))
            Text(text = title, style = Typography.titleStyle)
            Spacer(Modifier.height(AppDimens.titleSpacing))

            if (showSelfSetUp) {
                // The button's label comes from iconText; a tap runs onSelfSetUpClick, and
                // navigation requests go to onValueChange.
                ChatButton(
                    buttonType = ChatButtonType.SELF_SET_UP,
                    chatIntent = chatText,
                    chatAction = { onSelfSetUpClick() },
                    onNavigateTo = onValueChange,
                    text = iconText,
                    accountIdColor = ColorPalette.shadow
                )
                Spacer(Modifier.height(AppDimens.itemSpacing))
            }

            if (showIcon) {
                // This row's title comes from actionText, not iconText.
                ImageWithTitle(
                    iconRes = R.drawable.icon_inst_card_msg,
                    title = actionText,
                    onClick = { onIconClick() },
                    textStyle = { Typography.textStyle26 },
                    color = ColorPalette.shadow
                )
                Spacer(Modifier.height(AppDimens.itemSpacing))
            }

            if (showAction) {
                // Unlike the other rows, the title here comes from a string resource and the tap
                // needs no callback from the caller.
                ImageWithTitle(
                    iconRes = R.drawable.ic_instructional_video_msg,
                    title = stringResource(id = R.string.instrn_video),
                    onClick = { openInstructionalVideo(context) },
                    textStyle = { Typography.textStyle26 },
                    color = ColorPalette.shadow
                )
            }
        }
        // The close button runs onActionClick.
        CloseButton(iconType = "blue", onClick = { onActionClick() })
    }
}

private fun openInstructionalVideo(context: Context) {
    val url = ConfigState.getConfigItemByKey("ssu_instructional_video_url")
    val webPage = url.toUri()
    // Short links carry the video id in the path, full links in the "v" parameter
    val videoId = if (webPage.host == "youtu.be")
        webPage.path?.substring(1)
    else
        webPage.getQueryParameter("v")

    // Prefer the YouTube app, fall back to the plain link
    val appIntent = Intent(Intent.ACTION_VIEW, "vnd.youtube:$videoId".toUri())
    // This extra is only read by the app that receives the intent.
    appIntent.putExtra("force_fullscreen", true)
    // startActivity throws ActivityNotFoundException when no installed app handles the vnd.youtube
    // scheme, and the catch then opens the original URL.
    try {
        context.startActivity(appIntent)
    } catch (ex: ActivityNotFoundException) {
        context.startActivity(Intent(Intent.ACTION_VIEW, webPage))
    }
}
