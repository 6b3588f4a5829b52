/*
 * Renders a promotional detail screen for one Card, drawing its moreInfo image, HTML title and
 * body, bullet and list sections, action buttons and an optional close button, with the buttons
 * pushed below the content. Button clicks go to PromoViewModel.clickActionButton, and the view
 * model answers through its event flow. A coroutine started on first composition turns those
 * events into navigation, custom tabs, chat launch, the dialer or a back press. A lifecycle
 * observer ties the view model's status listening and the chat view model's start to ON_START and
 * ON_STOP.
 */
package t8

import app.ui.UiEvent
import coil.decode.SvgDecoder
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.PromoBullets
import app.ui.components.PromoList
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import app.ui.components.standardButtonSmall
import app.ui.components.openUrlInCustomTab
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.asaapInitialize
import com.zentano.cma.core.util.callAsaap
import com.zentano.cma.core.util.getRequestContextProvider
import app.talvelia.toAnnotatedString
import app.chat.button.ChatButtonViewModel

/**
 * Promo More Info Page
 * */

@Composable
internal fun PromoMoreInfoScreen(
    onOpenUrl: (String) -> Unit = {},
    viewModel: PromoViewModel = hiltViewModel(),
    chatViewModel: ChatButtonViewModel = hiltViewModel(),
    card: Card,
) {
    // Used by the event coroutine to open custom tabs, start chat and launch the dialer activity.
    val context = LocalContext.current
    // Null when no back-press owner is provided; every back action below uses a safe call, so it
    // then does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current

    // Handles the one-off UI events sent by the view model
    LaunchedEffect(true) {
        // Keyed on a constant, this collection starts once when the screen enters composition and
        // runs until it leaves it. Every event is logged by its text form before being routed.
        viewModel.event.collect { value ->
            CMAAnalytics.logAction("HomeViewModel", value.toString())
            // Events of any other UiEvent type fall into the empty else branch and are only
            // logged.
            when (value) {
                is UiEvent.NavigateTo -> onOpenUrl(value.route)
                is UiEvent.Dismiss -> dispatcher?.onBackPressed()
                is UiEvent.OpenTab -> openUrlInCustomTab(context, value.url)
                is UiEvent.LaunchChat -> {
                    // Chat is initialized with a request context built from eoid and the event's
                    // chatIntent before callAsaap runs. Both calls read the chat view model's
                    // current state values at the moment the event arrives.
                    asaapInitialize(
                        getRequestContextProvider(chatViewModel.eoid.value, value.chatIntent),
                        chatViewModel.mauiToken.value,
                        context
                    )
                    callAsaap(
                        chatViewModel.eoid.value,
                        chatViewModel.mauiToken.value,
                        value.chatIntent,
                        chatViewModel.isAsappAvailable(),
                        context
                    )
                }
                is UiEvent.LaunchDialer -> {
                    // ACTION_DIAL opens the dialer with the number prefilled from a "tel:" URI
                    // built from phoneNumber. It does not place the call itself.
                    val intent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:${value.phoneNumber}")
                    }
                    context.startActivity(intent)
                }
                else -> {}
            }
        }
    }
    // Keyed on lifecycleOwner, so a new owner gets a fresh observer and the old one is removed in
    // onDispose.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                // Adding the observer to a lifecycle that is already started replays ON_START.
                // These calls therefore also run when the screen first appears in a visible host.
                viewModel.getServiceStatus(lifecycleOwner = lifecycleOwner)
                chatViewModel.onStart(lifecycleOwner)
            } else if (event == Lifecycle.Event.ON_STOP) {
                // Status updates requested on ON_START are stopped here, and the next ON_START
                // requests them again.
                viewModel.stopListeningStatusUpdates(lifecycleOwner)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        // Removing the observer when the effect leaves composition stops the lifecycle from
        // calling into this screen's view models after it is gone.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    LaunchedEffect(true) {
        // Assigned once on entry. Because the key is constant, a different card passed on a later
        // recomposition is not copied into selectedCard by this effect.
        viewModel.selectedCard.value = card
        // A screen view is logged only when the card has moreInfo. It uses gaKey, or an empty name
        // when gaKey is null.
        card.moreInfo?.let { moreInfo ->
            CMAAnalytics.logScreen(moreInfo.gaKey ?: "")
        }
    }
    BaseContainer(
            modifier = Modifier.background(ColorPalette.White),
            backgroundColor = ColorPalette.White,
            edgeColor = ColorPalette.White,
            content = {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // Upper content column. Each section appears only when its moreInfo field is
                    // present, so a card with null moreInfo draws none of them.
                    Column(
                        modifier = Modifier
                            .padding(start = AppDimens.contentPadding, end = AppDimens.contentPadding),
                    ) {
                        // An empty image string is treated like a missing one, and nothing is
                        // drawn, not even the header spacer.
                        card.moreInfo?.image?.let { image ->
                            if (image.isNotEmpty()) {
                                Column(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Spacer(modifier = Modifier.height(AppDimens.headerSpacing))
                                    // Coil loads the image asynchronously, and the SvgDecoder
                                    // factory lets SVG sources decode. The result is drawn in a
                                    // square of imageSize on each side.
                                    Image(
                                        painter = rememberAsyncImagePainter(
                                            model = ImageRequest.Builder(LocalContext.current).data(image)
                                                .decoderFactory(SvgDecoder.Factory()).build()
                                        ),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .width(AppDimens.imageSize)
                                            .height(AppDimens.imageSize)
                                    )
                                }
                            }
                        }
                        card.moreInfo?.title?.let { title ->
                            Spacer(modifier = Modifier.height(AppDimens.headerSpacing))
                            // The title is parsed as HTML in compact mode and converted to an
                            // AnnotatedString, so markup renders as styling. It is cut to at most
                            // two lines.
                            Text(
                                text = HtmlCompat.fromHtml(
                                    SpannableStringBuilder(title).toString(),
                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                                ).toAnnotatedString(),
                                maxLines = 2,
                                style = Typography.titleStyle,
                            )
                        }
                        // The body uses the same HTML conversion as the title but has no line
                        // limit.
                        card.moreInfo?.body?.let { body ->
                            Spacer(modifier = Modifier.height(AppDimens.contentPadding))
                            Text(
                                text = HtmlCompat.fromHtml(
                                    SpannableStringBuilder(body).toString(),
                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                                ).toAnnotatedString(),
                                style = Typography.bodyStyle,
                            )
                        }
                        // Bullets and list items each need a non-empty list. An empty list adds
                        // neither the section nor its spacer.
                        card.moreInfo?.bullets?.let { bullets ->
                            if (bullets.isNotEmpty()) {
                                Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
                                PromoBullets(bulletList = bullets.toTypedArray())
                            }
                        }
                        card.moreInfo?.listItem?.let { listItem ->
                            if (listItem.isNotEmpty()) {
                                Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
                                PromoList(promoList = listItem.toTypedArray())
                            }
                        }
                    }
                    // This weighted spacer takes the leftover height of the full-size column. It
                    // pushes the buttons and close button to the bottom when the content is short.
                    Spacer(modifier = Modifier.weight(1f))
                    Column(
                        modifier = Modifier.padding(start = AppDimens.contentPadding, end = AppDimens.contentPadding)
                    ) {
                        card.moreInfo?.let { moreInfo ->
                            moreInfo.buttons?.let { buttons ->
                                if (buttons.isNotEmpty()) {
                                    // Buttons are split by their width string. Only "full" and
                                    // "half" are drawn, and any other width, including null, is
                                    // dropped. Half buttons always render above full ones whatever
                                    // their list order, while each group keeps list order.
                                    val fullButtons =
                                        buttons.filter { button -> button.width == "full" }
                                    val halfButtons = buttons.filter { button -> button.width == "half" }
                                    // Half-width buttons share one row
                                    if (halfButtons.isNotEmpty()) {
                                        // All half buttons share this single centered row on a
                                        // WhiteSmoke band, spaced by buttonSpacing. Three half
                                        // buttons would still go into the same row.
                                        Row(
                                            modifier = Modifier
                                                .background(ColorPalette.WhiteSmoke)
                                                .fillMaxWidth()
                                                .padding(
                                                    start = AppDimens.contentPadding,
                                                    top = AppDimens.buttonRowTopPadding,
                                                    end = AppDimens.contentPadding,
                                                    bottom = AppDimens.contentPadding
                                                ),
                                            horizontalArrangement = Arrangement.spacedBy(
                                                AppDimens.buttonSpacing,
                                                Alignment.CenterHorizontally
                                            ),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // Each half button gets weight 1f, so the row width is
                                            // split evenly among them. A template other than
                                            // "orange" or "white" renders nothing. Half buttons
                                            // only report the click and leave the screen open.
                                            halfButtons.forEach { button ->
                                                when (button.template) {
                                                    "orange" -> {
                                                        standardButtonSmall(
                                                            modifier = Modifier
                                                                .width(160.dp)
                                                                .weight(1f),
                                                            text = button.label ?: "",
                                                            onClick = {
                                                                viewModel.clickActionButton(button)
                                                            }
                                                        )
                                                    }

                                                    "white" -> {
                                                        smallBorderedButton(
                                                            modifier = Modifier
                                                                .width(160.dp)
                                                                .weight(1f),
                                                            text = button.label ?: "",
                                                            onClick = {
                                                                viewModel.clickActionButton(button)
                                                            }
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Full-width buttons are stacked and close the screen after their action
                                    if (fullButtons.isNotEmpty()) {
                                        // Full buttons report the click and then press back, so
                                        // the screen closes right after clickActionButton returns.
                                        // As with half buttons, only the "orange" and "white"
                                        // templates are drawn.
                                        fullButtons.forEach { button ->
                                            when (button.template) {
                                                "orange" -> {
                                                    // The orange style uses standardButton with its
                                                    // default sizing, while white full buttons are
                                                    // stretched with fillMaxWidth.
                                                    standardButton(
                                                        text = button.label ?: "",
                                                        onClick = {
                                                            viewModel.clickActionButton(button)
                                                            dispatcher?.onBackPressed()
                                                        }
                                                    )
                                                }

                                                "white" -> {
                                                    smallBorderedButton(
                                                        modifier = Modifier.fillMaxWidth(),
                                                        text = button.label ?: "",
                                                        onClick = {
                                                            viewModel.clickActionButton(button)
                                                            dispatcher?.onBackPressed()
                                                        }
                                                    )
                                                }
                                            }
                                            // A contentPadding spacer follows every full button,
                                            // including the last one.
                                            Spacer(modifier = Modifier.height(AppDimens.contentPadding))
                                        }
                                    }
                                }
                            }
                        }
                        // Always present, so the button area keeps a gap above the close button or
                        // the bottom edge.
                        Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
                        // The close button is shown only when close is true; null or false hides
                        // it. Its click only goes back and does not reach the view model.
                        card.moreInfo?.close?.let { close ->
                            if (close) {
                                CloseButton(
                                    onClick = {
                                        dispatcher?.onBackPressed()
                                    }
                                )
                            }
                        }
                    }
                }
            })
}
