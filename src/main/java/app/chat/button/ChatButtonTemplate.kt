/*
 * Sets up the ASAPP chat SDK and draws the Compose chat buttons that open it. When a composable
 * enters composition and the view model reports ASAPP unavailable, it configures ASAPP. It also
 * registers an ON_START observer that calls viewModel.onStart, then picks a layout whose tap goes
 * through a click class or an inline handler. Each tap rebuilds the request context provider from
 * eoid and chatIntent, sets the ASAPP user with mauiToken and opens chat. It then calls
 * navigateBillingRoute and markChatWindowOpen, which schedule delayed work in viewModelScope.
 * Every path calls configureAsapp before openChat when isAsappAvailable() is false.
 */
package app.chat.button

import android.app.Application
import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewModelScope

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.ASAPPRequestContextProvider
import com.dradalin.chatsdk.ASAPPTextStyles
import com.dradalin.chatsdk.ASAPPUser
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.remote.ServerConfig
import com.zentano.cma.R
import com.zentano.cma.core.util.Constants

import app.ui.components.LinkTextButton
import app.ui.components.StandardText

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.navigation.NavRoute

import timber.log.Timber

import app.theme.ThemeDefaults.buttonStyles as AppFontFamily
import app.theme.AppTypography
import app.theme.ColorPalette.background as ChatButtonBackgroundColor
import app.theme.ColorPalette.border as ChatButtonBorderColor
import app.theme.AppDimens.buttonCornerRadius as ChatButtonCornerRadius
import app.theme.ColorPalette.highlight as ChatButtonHighlightColor
import app.theme.ColorPalette.border as ChatButtonIconBorderColor
import app.theme.AppDimens.spacingMedium as ChatButtonPadding
import app.theme.ColorPalette.textPrimary as ChatButtonTextColor
import app.theme.AppDimens.buttonCornerRadius as ChatIconButtonCornerRadius
import app.theme.AppDimens.spacingSmall as ChatIconLeadingSpaceHighlighted
import app.theme.AppDimens.spacingSmall as ChatIconSpace
import app.theme.AppDimens.spacingSmall as ChatIconTrailingSpace
import app.theme.ColorPalette.link as ChatLinkColor
import kotlinx.coroutines.Dispatchers
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.font.FontWeight

/**
 * The accountNumber argument becomes the provider's "Token" value, and every caller passes
 * viewModel.eoid.value here, while mauiToken goes into ASAPPUser.
 */
fun requestContextProvider(accountNumber: String, chatIntent: String): ASAPPRequestContextProvider {
    return createRequestContextProvider(accountNumber, chatIntent)
}

/**
 * Public wrapper that lets the click classes reach the private configureAsapp. It adds no steps of
 * its own.
 */
fun applyAsappConfig(
    requestContextProvider: ASAPPRequestContextProvider,
    mauiToken: String,
    context: Context
) {
    configureAsapp(requestContextProvider, mauiToken, context)
}

/**
 * Initializes ASAPP from remote config, then sets its user and style. Each config key falls back
 * to a fixed value when getConfigItemByKey returns an empty string, and the host also goes through
 * ServerConfig.chatHost. Each call reads config afresh, calls ASAPP.init again and replaces the
 * user.
 */
private fun configureAsapp(
    requestContextProvider: ASAPPRequestContextProvider,
    mauiToken: String,
    context: Context
) {
    val configAppId = ConfigState.getConfigItemByKey("asapp_app_id").ifEmpty { "YOUR_ASAPP_APP_ID" }
    val configHost = ServerConfig.chatHost(ConfigState.getConfigItemByKey("asapp_host").ifEmpty { "chat-api.example" })
    val asappConfig = ASAPPConfig(configAppId, configHost, "")

    Timber.tag("ChatButtonTemplate")
        .d("asappAppID - $configAppId, apiHostName - $configHost")

    // ASAPP.init takes an Application, which is reached through the application context, so
    // callers may pass any Context, such as the Activity from LocalContext.
    ASAPP.init(context.applicationContext as Application, asappConfig)
    // The user is set right after init, so the openChat that every caller makes next carries
    // mauiToken and this provider.
    ASAPP.instance.user = ASAPPUser(mauiToken, requestContextProvider)
    // The text style handler keeps the application context of the one passed in here and loads
    // fonts from it whenever ASAPP invokes the handler.
    val appContext = context.applicationContext
    // The style settings are chained on the object returned by getStyleConfig: a chat title
    // string, a centered toolbar title or icon, a custom back icon, and the font handler.
    ASAPP.instance.getStyleConfig()
        .setChatActivityTitle(R.string.chat_title)
        .setIsToolbarTitleOrIconCentered(true)
        .setPrimaryBackButton(R.drawable.ic_back)
        .setTextStyleHandler { _, styles ->
            applyTextStyles(appContext, styles)
        }
}

/**
 * ASAPP calls this through the text style handler. It loads the 400 and 500 weight fonts from
 * resources, and buttonFont reads the same 500 resource as workSans500. A null from getFont
 * reaches !! and throws inside the handler. After the fonts are passed to updateFonts, the body
 * text size is set to 20f.
 */
private fun applyTextStyles(
    context: Context,
    styles: ASAPPTextStyles
) {
    val workSans400 = ResourcesCompat.getFont(context, R.font.work_sans_400)
    val workSans500 = ResourcesCompat.getFont(context, R.font.work_sans_500)
    val buttonFont = ResourcesCompat.getFont(context, R.font.work_sans_500)

    styles.apply {
        updateFonts(workSans400!!, workSans500!!, buttonFont!!)
        body.fontSize = 20f
    }
}

/**
 * Returns one of two anonymous providers. Whether chatIntent is empty is decided once here, not on
 * each request. Both ignore the user and async arguments and build the map from the captured token
 * and chatIntent. Example: token "E1" with chatIntent "PAY" gives {Auth={Token=E1},
 * CustomerInfo={externalIntent=PAY}}, while token "E1" with an empty chatIntent gives only
 * {Auth={Token=E1}}.
 */
private fun createRequestContextProvider(
    token: String, chatIntent: String
): ASAPPRequestContextProvider {
    Timber.tag("ASAPPLog").i("chatIntent  : %s", chatIntent)
    return if (chatIntent.isNotEmpty()) {
        Timber.tag("ASAPPLog").i("chatIntent.isNotEmpty()")
        object : ASAPPRequestContextProvider {
            override fun getASAPPRequestContext(
                user: ASAPPUser,
                async: Boolean
            ): Map<String, Any> {
                val tokenMap = mapOf("Token" to token)
                val customerInfo = mapOf("externalIntent" to chatIntent)
                return mapOf(
                    "Auth" to tokenMap,
                    "CustomerInfo" to customerInfo
                )
            }
        }
    } else {
        Timber.tag("ASAPPLog").i("chatIntent empty()")
        object : ASAPPRequestContextProvider {
            override fun getASAPPRequestContext(
                user: ASAPPUser,
                async: Boolean
            ): Map<String, Any> {
                return mapOf("Auth" to mapOf("Token" to token))
            }
        }
    }
}

/**
 * Does anything only when routeName equals NavRoute.ChatLandingScreenToHomeScreen.route. The
 * navigation is launched on the main dispatcher in viewModelScope after 300 ms, so it follows the
 * openChat request. It is dropped if the view model's scope is cancelled first.
 */
fun navigateBillingRoute(
    viewModel: ChatButtonViewModel,
    onNavigateTo: (String) -> Unit,
    routeName: String
) {
    if (routeName == NavRoute.ChatLandingScreenToHomeScreen.route) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            delay(300)
            onNavigateTo.invoke(routeName)
            Timber.tag("billing chat route $routeName")
        }
    }
}

fun markChatWindowOpen(
    chatIntent: String,
    viewModel: ChatButtonViewModel,
    markWindowOpen: Boolean
) {
    // Sets the flag when Constants.billingChatIntent contains chatIntent, or when markWindowOpen
    // forces it. In the same tap, navigateBillingRoute is launched first, but its 300 ms delay
    // outlasts this 200 ms one, so AppState.isChatWindowOpen is already true when navigation runs.
    // Nothing here sets it back to false.
    if (Constants.billingChatIntent.contains(chatIntent) || markWindowOpen) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            delay(200)
            AppState.isChatWindowOpen = true
        }
    }
}

/**
 * Draws one of two layouts. showChatWithUs gives a link row whose taps go through
 * DeAuthAnalyticsClick. Otherwise it draws a full-width 80 dp button with the ic_chat icon, whose
 * taps go through DeAuthClick. It has no textOnly, highlighted or compact variants.
 */
@Composable
fun DeAuthChatButtonTemplate(
    modifier: Modifier = Modifier,
    text: String = "Sample Text",
    showIcon: Boolean = true,
    hasBorder: Boolean = true,
    onClick: () -> Unit = {},
    viewModel: ChatButtonViewModel = hiltViewModel(),
    chatIntent: String = "",
    showChatWithUs: Boolean = false,
    markWindowOpen: Boolean = false,
    routeName: String = "",
    onNavigateTo: (String) -> Unit = {},
    emphasized: Boolean = false
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on a constant, so this runs once per entry into composition, not on recomposition. It
    // reads eoid and mauiToken at that moment, and clicks later rebuild the user from the values
    // current then.
    LaunchedEffect(true) {
        if (!viewModel.isAsappAvailable()) {
            val provider = requestContextProvider(viewModel.eoid.value, chatIntent)
            configureAsapp(
                requestContextProvider = provider,
                mauiToken = viewModel.mauiToken.value,
                context = context
            )
        }
    }
    // Keyed on lifecycleOwner, so a new owner gets a new observer and the old one is removed
    // through the returned handle. A lifecycle already at STARTED or later delivers ON_START to a
    // newly added observer at once. onStart therefore runs as soon as this attaches, as well as on
    // later starts.
    DisposableEffect(lifecycleOwner) {
        val state = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                viewModel.onStart(lifecycleOwner)
            }
        }
        lifecycleOwner.lifecycle.addObserver(state)
        // The handle is the effect's result, and its dispose removes this same observer instance.
        LifecycleObserverHandle(lifecycleOwner, state)
    }
    if (showChatWithUs) {
        Row(
            modifier = Modifier
                .padding(end = 15.dp)
                // Ignores clicks that come within a second of the previous one.
                .composed {
                    // remember inside composed keeps one timestamp per use of this modifier across
                    // recompositions, even though a new DeAuthAnalyticsClick is built on each one.
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    // indication = null removes the ripple. The remembered interaction source
                    // stays the same object across recompositions.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = DeAuthAnalyticsClick(
                            timestamp = lastClickTime,
                            viewModel = viewModel,
                            chatIntent = chatIntent,
                            context = context,
                            action = onClick,
                            onNavigateTo = onNavigateTo,
                            routeName = routeName,
                            markWindowOpen = markWindowOpen
                        )::onClick
                    )
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(R.drawable.redesign_charter_myaccount_radiobutton_active),
                contentDescription = "",
                modifier = Modifier,
                contentScale = ContentScale.FillBounds
            )
            StandardText(
                modifier = Modifier.padding(start = 4.dp),
                text = "Chat with us",
                color = ChatLinkColor,
                style = if (emphasized) {
                    AppTypography.chatLinkEmphasized
                } else {
                    AppTypography.chatLink
                }
            )
        }
    } else {
        // clickable comes before border and padding, so the whole 80 dp row takes taps, padding
        // included. The caller's modifier is applied last, inside the padding. Both border colors
        // and both corner radii are imported from the same theme values, so showIcon changes
        // neither here. hasBorder only switches the stroke between 2 dp and 0.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                // Ignores clicks that come within a second of the previous one.
                .composed {
                    // This row keeps its own remembered timestamp, separate from the link row's.
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = DeAuthClick(
                            timestamp = lastClickTime,
                            viewModel = viewModel,
                            chatIntent = chatIntent,
                            context = context,
                            action = onClick,
                            onNavigateTo = onNavigateTo,
                            routeName = routeName,
                            markWindowOpen = markWindowOpen
                        )::onClick
                    )
                }
                .border(
                    BorderStroke(
                        (if (hasBorder) 2 else 0).dp,
                        if (!showIcon) ChatButtonBorderColor else ChatButtonIconBorderColor
                    ),
                    RoundedCornerShape(if (!showIcon) ChatButtonCornerRadius else ChatIconButtonCornerRadius)
                )
                .padding(ChatButtonPadding)
                .then(modifier),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // With the icon, a padding-width spacer and a trailing spacer frame the image and the
            // text is left-aligned. Without the icon, the text is centered.
            if (showIcon) {
                Spacer(Modifier.width(ChatButtonPadding))
                Image(
                    painter = painterResource(R.drawable.ic_chat),
                    contentDescription = "chat-button",
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
                Spacer(Modifier.width(ChatIconTrailingSpace))
            }
            StandardText(
                modifier = Modifier.fillMaxWidth().align(Alignment.CenterVertically),
                text = text,
                textAlign = if (!showIcon) TextAlign.Center else TextAlign.Left,
                style = AppTypography.chatButton
            )
        }
    }
}

/**
 * Picks one of three layouts in priority order. showChatWithUs gives the link row with
 * ChatButtonAnalyticsClick. Otherwise textOnly = false gives the full button with ChatButtonClick,
 * and textOnly = true gives a LinkTextButton with an inline handler. For example, showChatWithUs =
 * true with textOnly = true still draws the link row. highlighted wins over compact for height and
 * over emphasized for text style.
 */
@Composable
fun ChatButtonTemplate(
    modifier: Modifier = Modifier,
    text: String = "Sample Text",
    showIcon: Boolean = true,
    hasBorder: Boolean = true,
    onClick: () -> Unit = {},
    viewModel: ChatButtonViewModel = hiltViewModel(),
    chatIntent: String = "",
    showChatWithUs: Boolean = false,
    markWindowOpen: Boolean = false,
    routeName: String = "",
    onNavigateTo: (String) -> Unit = {},
    emphasized: Boolean = false,
    textOnly: Boolean = false,
    emphasizedTextColor: Color = ChatButtonTextColor,
    highlighted: Boolean = false,
    compact: Boolean = false
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // If isAsappAvailable() is false when this enters composition, ASAPP is initialized before any
    // tap. eoid and mauiToken are read only at that moment.
    LaunchedEffect(true) {
        if (!viewModel.isAsappAvailable()) {
            val provider = requestContextProvider(viewModel.eoid.value, chatIntent)
            configureAsapp(
                requestContextProvider = provider,
                mauiToken = viewModel.mauiToken.value,
                context = context
            )
        }
    }
    // Registers the same ON_START observer as DeAuthChatButtonTemplate and returns
    // ChatButtonLifecycleHandle, which removes it on dispose.
    DisposableEffect(lifecycleOwner) {
        val state = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                viewModel.onStart(lifecycleOwner)
            }
        }
        lifecycleOwner.lifecycle.addObserver(state)
        ChatButtonLifecycleHandle(lifecycleOwner, state)
    }
    if (showChatWithUs) {
        Row(
            modifier = Modifier
                .padding(end = 15.dp)
                // Ignores clicks that come within a second of the previous one.
                .composed {
                    // The timestamp is remembered once per use of this modifier, so the one-second
                    // guard holds while ChatButtonAnalyticsClick is rebuilt on each recomposition.
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = ChatButtonAnalyticsClick(
                            timestamp = lastClickTime,
                            viewModel = viewModel,
                            chatIntent = chatIntent,
                            context = context,
                            action = onClick,
                            onNavigateTo = onNavigateTo,
                            routeName = routeName,
                            markWindowOpen = markWindowOpen
                        )::onClick
                    )
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(R.drawable.redesign_charter_myaccount_radiobutton_active),
                contentDescription = "",
                modifier = Modifier,
                contentScale = ContentScale.FillBounds
            )
            StandardText(
                modifier = Modifier.padding(start = 4.dp),
                text = "Chat with us",
                color = ChatLinkColor,
                style = if (emphasized) {
                    AppTypography.chatLinkEmphasized
                } else {
                    AppTypography.chatLink
                }
            )
        }
    } else if (!textOnly) {
        // Height checks highlighted first: highlighted = true, compact = true gives 80 dp, compact
        // alone gives 60 dp, and neither gives 70 dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height((if (highlighted) 80 else if (compact) 60 else 70).dp)
                // Ignores clicks that come within a second of the previous one.
                .composed {
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = ChatButtonClick(
                            timestamp = lastClickTime,
                            viewModel = viewModel,
                            chatIntent = chatIntent,
                            context = context,
                            action = onClick,
                            onNavigateTo = onNavigateTo,
                            routeName = routeName,
                            markWindowOpen = markWindowOpen
                        )::onClick
                    )
                }
                .border(
                    if (highlighted) {
                        // A highlighted button has a 0 dp stroke and fills a rounded shape with
                        // the highlight color instead. Otherwise the stroke follows hasBorder, and
                        // the background is square-cornered.
                        BorderStroke(0.dp, ChatButtonHighlightColor)
                    } else {
                        BorderStroke(
                            (if (hasBorder) 2 else 0).dp,
                            if (!showIcon) ChatButtonBorderColor else ChatButtonIconBorderColor
                        )
                    },
                    RoundedCornerShape(if (!showIcon) ChatButtonCornerRadius else ChatIconButtonCornerRadius)
                )
                .background(
                    if (highlighted) ChatButtonHighlightColor else ChatButtonBackgroundColor,
                    if (highlighted) RoundedCornerShape(ChatIconButtonCornerRadius) else RoundedCornerShape(0.dp)
                )
                .padding(ChatButtonPadding)
                .then(modifier),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            if (showIcon) {
                // ChatIconLeadingSpaceHighlighted, ChatIconTrailingSpace and ChatIconSpace are all
                // imported from spacingSmall, so highlighted switches names here but not widths.
                Spacer(Modifier.width(if (highlighted) ChatIconLeadingSpaceHighlighted else ChatIconSpace))
                Image(
                    painter = painterResource(
                        if (!highlighted) {
                            R.drawable.ic_chat_button
                        } else {
                            R.drawable.redesign_charter_myaccount_radiobutton_active
                        }
                    ),
                    contentDescription = "chat-button",
                    modifier = Modifier.height(28.dp).width(32.dp).align(Alignment.CenterVertically)
                )
                Spacer(Modifier.width(if (highlighted) ChatIconTrailingSpace else ChatIconSpace))
            }
            // emphasizedTextColor applies only when emphasized is true and highlighted is false.
            // PlatformTextStyle(true) turns on includeFontPadding for the emphasized style only.
            // The plain style uses a 26 sp line height with the icon and 23 sp without it.
            StandardText(
                modifier = Modifier.fillMaxWidth().align(Alignment.CenterVertically),
                text = text,
                textAlign = if (!showIcon) TextAlign.Center else TextAlign.Left,
                style = if (highlighted) {
                    AppTypography.chatButton
                } else if (emphasized) {
                    TextStyle(
                        color = emphasizedTextColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFontFamily,
                        lineHeight = 23.sp,
                        platformStyle = PlatformTextStyle(true)
                    )
                } else {
                    TextStyle(
                        color = ChatButtonTextColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFontFamily,
                        lineHeight = (if (showIcon) 26 else 23).sp
                    )
                }
            )
        }
    } else {
        // The text-only handler is an inline lambda with no one-second guard and no analytics
        // calls. Every tap opens chat and schedules the navigation and flag work.
        LinkTextButton(
            modifier = Modifier.padding(end = 2.dp),
            text = text,
            onClick = {
                val provider = createRequestContextProvider(viewModel.eoid.value, chatIntent)
                if (viewModel.isAsappAvailable()) {
                    // A provider built on each tap sends the current eoid, mauiToken and
                    // chatIntent.
                    ASAPP.instance.user = ASAPPUser(viewModel.mauiToken.value, provider)
                    ASAPP.instance.openChat(context, asappIntent = mapOf("Code" to chatIntent))
                } else {
                    // configureAsapp already sets the user from this provider, so only openChat
                    // follows.
                    configureAsapp(provider, viewModel.mauiToken.value, context)
                    ASAPP.instance.openChat(context, asappIntent = mapOf("Code" to chatIntent))
                }
                onClick.invoke()
                navigateBillingRoute(
                    viewModel = viewModel,
                    onNavigateTo = onNavigateTo,
                    routeName = routeName
                )
                markChatWindowOpen(
                    chatIntent = chatIntent,
                    viewModel = viewModel,
                    markWindowOpen = markWindowOpen
                )
                Timber.tag("textAction 2").i("on click action")
            }
        )
    }
}
