/*
 * Draws one of several chat entry controls and, when tapped, opens a chat session through the
 * ASAPP SDK, sending a chat intent code. ChatButton picks a layout from ChatButtonType, and every
 * layout sends its click to chatButtonOnClick. That function calls callAsaap, which first runs
 * asaapInitialize when the view model's flag is false. It then runs the caller's action, may
 * navigate and may signal a billing refresh. ASAPP.instance is shared state: its user and
 * request-context provider are replaced on every click, using the token, eoid and init flag read
 * from the view model.
 */
package com.zentano.cma.core.util

import android.app.Application
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewModelScope
import app.chat.button.ChatButtonViewModel
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.ASAPPRequestContextProvider
import com.dradalin.chatsdk.ASAPPTextStyles
import com.dradalin.chatsdk.ASAPPUser
import com.zentano.cma.R
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.remote.ServerConfig
import app.ui.components.renderStandardText
import app.ui.components.ImageWithTitle
import app.ui.components.standardButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.navigation.NavRoute
import app.theme.Typography
import app.theme.AppDimens.buttonHeight
import app.theme.ColorPalette.alert as errorOutline
import app.theme.ThemeDefaults.lato
import app.theme.ColorPalette.onSurface
import app.theme.ColorPalette.onSurfaceDisabled
import app.theme.ColorPalette.outline
import app.theme.AppDimens.paddingMedium
import app.theme.ColorPalette.primary
import app.theme.AppDimens.radiusLarge
import app.theme.AppDimens.cornerRadius as radiusMedium
import app.theme.ColorPalette.secondary
import app.theme.AppDimens.spacingLarge
import app.theme.AppDimens.spacingSmall
import app.theme.AppDimens.spaceExtraSmall as spacingXSmall
import app.theme.ColorPalette.surface
import app.theme.ColorPalette.surfaceTint
import app.theme.ColorPalette.surfaceVariant
import timber.log.Timber

/**
 * Every branch of the when below builds its own layout but hands the click to chatButtonOnClick
 * with the same arguments. Only STANDARD_CHAT_BUTTON, SPAN_TEXT_CHAT_LINK and SELF_SET_UP change
 * the updateBilling and isEvergreenChat flags. The text and linkText defaults are resolved from
 * string resources during composition, so they follow the current locale.
 */
@Composable
fun ChatButton(
    viewModel: ChatButtonViewModel = hiltViewModel(),
    buttonType: ChatButtonType,
    chatIntent: String,
    chatAction: () -> Unit = {},
    routeName: String = "",
    onNavigateTo: (String) -> Unit = {},
    text:String=stringResource(R.string.account_home),
    linkText:String=stringResource(R.string.details),
    accountIdColor:Color=onSurfaceDisabled,
) {
    val context = LocalContext.current

    val screenName = "ChatButton"

    // The constant key means this log runs once each time the button enters composition, not on
    // every recomposition.
    LaunchedEffect(true) {
        Timber.tag(screenName).d("buttonType - $buttonType, chatIntent - $chatIntent")
    }

    val lifecycleOwner = LocalLifecycleOwner.current

    // The effect is keyed on the lifecycle owner, so a new owner removes the old observer and
    // registers a fresh one. This keeps exactly one observer per owner.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                // This runs on every ON_START, so returning from the chat screen or the background
                // calls onStart again. An observer added to an already started lifecycle also
                // receives ON_START at once.
                viewModel.onStart(lifecycleOwner)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the effect leaves composition stops a disposed button from
        // calling onStart on a stale view model.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }


    when (buttonType) {
        ChatButtonType.STANDARD_CHAT_BUTTON -> {
            // The flags true and false match chatButtonOnClick's defaults, so this button triggers
            // the billing refresh only for intents in the billing list.
            standardButton(
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = {
                    chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo, true, false)
                },
                text = text
            )
        }

        // These three types share one compact row. ACCOUNT_HOME aligns to the start and top, while
        // the two bill types are centred.
        ChatButtonType.ACCOUNT_HOME,
        ChatButtonType.MY_BILL_HOME,
        ChatButtonType.VIEW_BILL_PDF, -> {
            Row(
                modifier = Modifier
                    .padding(end = 15.dp)
                    .composed {
                        clickable {
                            chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo)
                        }
                    },
                horizontalArrangement = if (buttonType == ChatButtonType.ACCOUNT_HOME) Arrangement.Start else Arrangement.Center,
                verticalAlignment = if (buttonType == ChatButtonType.ACCOUNT_HOME) Alignment.Top else Alignment.CenterVertically
            ) {
                // VIEW_BILL_PDF shows text only, with no call icon.
                if (buttonType != ChatButtonType.VIEW_BILL_PDF) {
                    Image(
                        painter = painterResource(R.drawable.call_32px),
                        contentDescription = "",
                        modifier = Modifier,
                        contentScale = ContentScale.Fit
                    )
                }
                // The style follows the same split: ACCOUNT_HOME uses accountHomeStyle and both
                // bill types use billHomeStyle.
                renderStandardText(
                    modifier = Modifier.padding(start = 4.dp),
                    text = text,
                    color = onSurface,
                    style = if (buttonType == ChatButtonType.ACCOUNT_HOME) Typography.accountHomeStyle else Typography.billHomeStyle
                )
            }
        }

        // This is a full-width 70 dp bordered card with an outlined chat icon, with spacingLarge
        // on both sides of the icon.
        ChatButtonType.STANDARD -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dp)
                    .composed {
                        clickable {
                            chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo)
                        }
                    }
                    .border(BorderStroke(2.dp, outline), RoundedCornerShape(radiusMedium))
                    .background(surface, RoundedCornerShape(0.dp))
                    .padding(paddingMedium)
            ) {
                Spacer(Modifier.width(spacingLarge))
                Image(
                    painter = painterResource(R.drawable.ic_chat_button_outlined),
                    contentDescription = "chat-button",
                    modifier = Modifier
                        .height(28.dp)
                        .width(32.dp)
                        .align(Alignment.CenterVertically)
                )
                Spacer(Modifier.width(spacingLarge))
                renderStandardText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically),
                    text = text,
                    textAlign = TextAlign.Start,
                    style = Typography.chatButtonStyle
                )
            }
        }

        ChatButtonType.SPAN_TEXT_CHAT_LINK ->{
            // The arguments are positional, so linkText becomes contentText (plain and not
            // tappable) and text becomes highlightText (the tappable part). The click passes
            // updateBilling = false, so no billing refresh is emitted from this link.
            TextWithChatButton(

                action = {
                    chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo, false)
                    Timber.tag("textAction 2").d("on click action")
                },

                linkText,

                text

            )
        }

        // Also passes updateBilling = false. The text style is supplied as a lambda rather than a
        // value, and the title takes accountIdColor.
        ChatButtonType.SELF_SET_UP ->{
            ImageWithTitle(iconRes = R.drawable.call_32px, title = text, onClick ={
                chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo, false)
            }, textStyle = {Typography.textStyle77}, color = accountIdColor)

        }
        // This is the card variant with a plain icon, an 80 dp height and smaller spacing around
        // the icon than STANDARD.
        ChatButtonType.DE_AUTH -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .composed {
                        clickable {
                            chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo)
                        }
                    }
                    .border(BorderStroke(0.dp, outline), RoundedCornerShape(radiusMedium))
                    .padding(paddingMedium)
            ) {
                Spacer(Modifier.width(paddingMedium))
                Image(
                    painter = painterResource(R.drawable.ic_chat_button_plain),
                    contentDescription = "chat-button",
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
                Spacer(Modifier.width(spacingSmall))
                renderStandardText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically),
                    text = text,
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle77
                )
            }
        }

        // The two payment failure types differ only in colour: OTP uses the alert outline with
        // primary text, and SCH uses the disabled outline with secondary text.
        ChatButtonType.PAYMENT_FAILURE_OTP,
        ChatButtonType.PAYMENT_FAILURE_SCH -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .composed {
                        clickable {
                            chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo)
                        }
                    }
                    .border(
                        BorderStroke(
                            2.dp,
                            if (buttonType == ChatButtonType.PAYMENT_FAILURE_OTP) errorOutline else onSurfaceDisabled
                        ),
                        RoundedCornerShape(radiusLarge)
                    )
                    .background(surface, RoundedCornerShape(0.dp))
                    .padding(paddingMedium)
            ) {
                renderStandardText(
                    text = text,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (buttonType == ChatButtonType.PAYMENT_FAILURE_OTP) primary else secondary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = lato,
                        lineHeight = 23.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = true)
                    )
                )
            }
        }

        // Ignores the text parameter and always shows the account_home string on a surfaceVariant
        // filled card.
        ChatButtonType.STREAM_FAILURE -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .composed {
                        clickable {
                            chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo)
                        }
                    }
                    .border(BorderStroke(0.dp, surfaceVariant), RoundedCornerShape(radiusMedium))
                    .background(surfaceVariant, RoundedCornerShape(radiusMedium))
                    .padding(paddingMedium)
            ) {
                Spacer(Modifier.width(spacingXSmall))
                Image(
                    painter = painterResource(R.drawable.call_32px),
                    contentDescription = "chat-button",
                    modifier = Modifier
                        .height(28.dp)
                        .width(32.dp)
                        .align(Alignment.CenterVertically)
                )
                Spacer(Modifier.width(spacingSmall))
                renderStandardText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically),
                    text = stringResource(R.string.account_home),
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle77
                )
            }
        }

        // Ignores the text parameter and shows the account_home string inside a 111×30 dp pill
        // with a black 1 dp outline.
        ChatButtonType.MY_BILL_NOT_AVAILABLE -> {
            Box(
                modifier = Modifier
                    .size(111.dp, 30.dp)
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, Color.Black), RoundedCornerShape(20.dp))
                    .composed {
                        clickable(enabled = true) {
                            chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                renderStandardText(
                    text = stringResource(R.string.account_home),
                    color = secondary,
                    textAlign = TextAlign.Center,
                    style = Typography.billNotAvailableStyle
                )
            }
        }

        // A single centred label inside an alert-outlined button of the standard button height.
        ChatButtonType.APPOINTMENT_ERROR -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .composed {
                        clickable {
                            chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo)
                        }
                    }
                    .border(BorderStroke(2.dp, errorOutline), RoundedCornerShape(radiusLarge))
                    .background(surface, RoundedCornerShape(0.dp))
                    .padding(paddingMedium),
                horizontalArrangement = Arrangement.Center
            ) {
                renderStandardText(
                    text = text,
                    textAlign = TextAlign.Center,
                    style = Typography.mivoRoStyle
                )
            }
        }

        // The whole row is tappable and always shows the wifi_help_tip1 string; the text parameter
        // is not used.
        ChatButtonType.HELP_TIPS_TO_OPTIMIZE_WIFI -> {

            renderStandardText(
                modifier =
                Modifier.fillMaxWidth()
                    .composed {
                        clickable {
                            chatButtonOnClick(viewModel, context, chatIntent, chatAction, routeName, onNavigateTo)
                        }
                    },
                text = stringResource(id = R.string.wifi_help_tip1),
                color = onSurface,
                textAlign = TextAlign.Start,
                style = Typography.helpTipStyle

            )
        }
    }
}


/**
 * Shows contentText followed by highlightText, and runs action only when the tap lands inside the
 * highlighted span. For example, with contentText "Need help?" (10 chars) and highlightText
 * "Chat", the annotation covers offsets 10–14 (the space plus "Chat"). A tap at offset 3 finds no
 * annotation and does nothing, while a tap at offset 12 runs action.
 */
@Composable
fun TextWithChatButton(
    action: () -> Unit,
    contentText:String,
    highlightText:String,
) {

    // The annotation is pushed only after contentText is appended, so the plain text lies outside
    // the clickable range.
    val annotatedString = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = primary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = lato,
                textDecoration = TextDecoration.None
            )
        ) {
            append(contentText)
        }
        // Only the highlighted part carries the click annotation
        pushStringAnnotation("CLICKABLE", "Clicked!")
        // Colour and weight 530 set the tappable part apart from the plain text; decoration is
        // explicitly none, so the text is not underlined.
        withStyle(
            style = SpanStyle(
                color = surfaceTint,
                fontSize = 20.sp,
                fontWeight = FontWeight(530),
                fontFamily = lato,
                textDecoration = TextDecoration.None
            )
        ) {
            // The separating space is inside the annotated range, so tapping the space also counts
            // as a tap on the link.
            append(" ")
            append(highlightText)
        }
        // pop closes the annotation pushed above, so its range ends after highlightText.
        pop()
    }

    // ClickableText reports the character offset of a tap. Querying with start == end == offset
    // returns only annotations covering that character.
    ClickableText(
        modifier = Modifier.fillMaxWidth(),
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations("CLICKABLE", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    println(annotation.tag)
                    // Runs at most once per tap, because only the first matching annotation is
                    // used.
                    action()

                }
        }
    )
}

/**
 * Sets up the SDK singleton, installs the user and applies the chat screen styling. callAsaap
 * calls this only in its uninitialised branch, just before openChat.
 */
fun asaapInitialize(requestContextProvider: ASAPPRequestContextProvider?,
                    eoid:String,
                    context: Context){
    CMAAnalytics.logAction("ChatButton", "asaapInitialize")
    // Each config value falls back to a fixed default when the config store returns an empty
    // string. The host value is passed through ServerConfig.chatHost.
    val asappAppID= ConfigState.getConfigItemByKey("asapp_app_id").ifEmpty { "YOUR_ASAPP_APP_ID" }
    val apiHostName= ServerConfig.chatHost(ConfigState.getConfigItemByKey("asapp_host").ifEmpty { "chat-host.example" })

    val config = ASAPPConfig(
        asappAppID,
        apiHostName,
        "",
    )

    Timber.tag("ChatButton").i("asappAppID - $asappAppID, apiHostName - $apiHostName")

    // The SDK is handed the application context, not the caller's context, so it does not hold on
    // to an activity.
    ASAPP.init(context.applicationContext as Application, config)

    // The user binds the eoid to the provider that supplies the bearer token and intent code for
    // requests.
    ASAPP.instance.user =
        ASAPPUser(
            eoid,
            requestContextProvider
        )

    val appContext = context.applicationContext
    // The text style handler runs inside the SDK, so fonts are resolved from the application
    // context captured above.
    ASAPP.instance.getStyleConfig()
        .setChatActivityTitle(R.string.chat_with_an_assist)
        .setIsToolbarTitleOrIconCentered(true)
        .setPrimaryBackButton(R.drawable.baseline_chevron_left_24)
        .setTextStyleHandler { _, textStyles: ASAPPTextStyles ->
            val lato = ResourcesCompat.getFont(appContext, R.font.lato_bold)
            val workSans = ResourcesCompat.getFont(appContext, R.font.work_sans)
            val montserrat = ResourcesCompat.getFont(appContext, R.font.work_sans)

            // Each font must resolve; a null result from getFont throws at the !! operator.
            textStyles.updateFonts(lato!!, workSans!!, montserrat!!)
            // Body text is forced to 20, overriding the SDK's body size after the fonts are
            // swapped.
            textStyles.body.fontSize = 20f

        }

}

/**
 * Both branches end with openChat sending the same intent code. They differ only in whether the
 * user is set directly or through a full asaapInitialize.
 */
fun callAsaap(mauiToken:String,
              eoid:String,
              charIntent:String,
              isAsaapInit: Boolean,
              context: Context){
    CMAAnalytics.logAction("ChatButton", "callAsaap")
    // A new provider is built on every call, so the token and intent sent are those current at
    // click time.
    val requestContextProvider = getRequestContextProvider(mauiToken,charIntent)

    // isAsaapInit comes from the view model. When it is true, the SDK's existing setup is reused
    // and only the user is replaced.
    if (isAsaapInit){
        ASAPP.instance.user =
            ASAPPUser(
                eoid,
                requestContextProvider
            )
        ASAPP.instance.openChat(context, null,
            mapOf(
                "Code" to charIntent
            )
        )
    }
    else {
        // asaapInitialize sets the user itself, so openChat below always sees a user built from
        // this click's provider.
        asaapInitialize(requestContextProvider, eoid, context)
        ASAPP.instance.openChat(context, null,
            mapOf(
                "Code" to charIntent
            )
        )
    }
}


/**
 * The order matters: the chat opens first, then the caller's action runs, then navigation and the
 * billing refresh are queued on the view model's scope.
 */
internal fun chatButtonOnClick(
    viewModel: ChatButtonViewModel,
    context: Context,
    chatIntent: String,
    chatAction: () -> Unit,
    routeName: String,
    onNavigateTo: (String) -> Unit,
    updateBilling: Boolean = true,
    isEvergreenChat: Boolean = false
) {
    // The token, eoid and init flag are read from the view model here, at click time.
    callAsaap(viewModel.mauiToken.value,
        viewModel.eoid.value,
        chatIntent, viewModel.isAsaapInit,
        context)
    // callAsaap has already read the init flag, so the reset here only affects later calls.
    viewModel.setAsaapInitState(false)
    chatAction()
    // navigate does nothing unless routeName equals the chat-landing-to-home route.
    navigate(viewModel, onNavigateTo, routeName)
    if (updateBilling) {
        updateBillingRefresh(chatIntent, viewModel, isEvergreenChat)
    }
}

/**
 * The returned provider ignores its user and refreshContext arguments and always returns a fixed
 * map. For example, token "abc" and intent "X" give {"Authorization": "Bearer abc", "Code": "X"}.
 * An empty intent gives only the Authorization entry.
 */
fun getRequestContextProvider(
    tokenValue: String,
    chatIntent: String
): ASAPPRequestContextProvider {
    CMAAnalytics.logAction("ChatButton", "getRequestContextProvider - Intent : $chatIntent")
    if (chatIntent.isNotEmpty())
        return object : ASAPPRequestContextProvider {
            // tokenValue and chatIntent are captured when the provider is created, so a token
            // refreshed later is not sent until a new provider is built.
            override fun getASAPPRequestContext(user: ASAPPUser, refreshContext: Boolean): Map<String, Any> {
                return mapOf(
                    "Authorization" to "Bearer $tokenValue",
                    "Code" to chatIntent
                )
            }
        }
    else return object : ASAPPRequestContextProvider {
        override fun getASAPPRequestContext(user: ASAPPUser, refreshContext: Boolean): Map<String, Any> {
            return mapOf(
                "Authorization" to "Bearer $tokenValue",
            )
        }
    }
}

/**
 * Only one route triggers navigation. The call is posted to the main dispatcher on the view
 * model's scope, so it runs after the click handler returns and is dropped if that scope is
 * cancelled first.
 */
fun navigate(
    viewModel: ChatButtonViewModel,
    onNavigateTo: (String) -> Unit,
    routeName: String
) {
    CMAAnalytics.logAction("ChatButton", "navigate - Route")
    if (routeName == NavRoute.ChatLandingScreenToHomeScreen.route) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            onNavigateTo(routeName)
        }
    }
}

fun updateBillingRefresh(
    chatIntent: String,
    viewModel: ChatButtonViewModel,
    isEvergreenChat: Boolean
) {
    CMAAnalytics.logAction("ChatButton", "updateBillingRefresh - Intent : $chatIntent")
    // A refresh is signalled when the intent is in Constants.billingChatIntent, or when
    // isEvergreenChat is true whatever the intent is.
    if (chatIntent in Constants.billingChatIntent || isEvergreenChat) {
        // The emit runs on the IO dispatcher inside the view model's scope, so the click returns
        // at once and the signal is lost if that scope is cancelled before it runs.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            Constants.billingRefresh.emit(true)
        }
    }
}
