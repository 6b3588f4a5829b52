/*
 * Renders an order's equipment details screen: the top-level composable collects order,
 * display-name and network state from two view models, logs a screen view once, and lays out a
 * header, a description and up to two equipment sections. The content is handed to
 * NetworkOfflineScreen together with the current online flag. EquipmentSection picks artwork from
 * the gateway, extender and stream counts, and EquipmentImage draws one drawable at a fixed size.
 * The close button pops the screen through the activity's back dispatcher.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import app.ui.components.AppIcon
import app.ssu.ui.buildDeviceSummary
import app.ssu.ui.buildStreamSummary
import app.ssu.ui.extenderModelIconRes
import app.ssu.ui.gatewayModelIconRes
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.renderStandardText
import app.ui.components.StandardText
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zentano.cma.core.util.CMAAnalytics
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import app.logging.Logger
import kotlin.Unit

@Composable
fun OrderLookUpDetailsScreen(
    onTextChange: (String) -> Unit = { },
    viewModel: OrderLookUpViewModel,
    networkViewModel: NetworkViewModel
) {
    // The dispatcher is nullable: with no back-press owner in the composition, the close button's
    // click does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val context = LocalContext.current
    // The order data is read from screenTimeoutFlow; each new value it emits recomposes the
    // screen, and collection pauses while the lifecycle is below its active state.
    val orderDetail = viewModel.screenTimeoutFlow.collectAsStateWithLifecycle()
    val equipmentState = viewModel.orderLookUpDisplayNameFlow.collectAsStateWithLifecycle()
    val networkState = networkViewModel.networkState.collectAsStateWithLifecycle()
    // The constant Unit key runs this effect once when the screen enters composition, so later
    // recompositions do not log the screen again.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_orderlookup_order_details")
    }
    NetworkOfflineScreen(isOnline = networkState.value) {
        BaseContainer(
            modifier = Modifier.background(ColorPalette.white)
        ) {
            Column(
                modifier = Modifier
                    .padding(32.dp, 20.dp, 32.dp)
                    .background(ColorPalette.onTertiary)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                renderStandardText(
                    text = stringResource(R.string.orderlookup_details_screen_header),
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle2
                )

                Spacer(modifier = Modifier.height(AppDimens.spacingSmall))

                renderStandardText(
                    text = stringResource(R.string.orderlookup_details_screen_description),
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle73
                )

                Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

                // The internet section is shown only when totalCount is positive; if the
                // display-name state is null, the title falls back to an empty string.
                if (orderDetail.value.totalCount > 0) {
                    EquipmentSection(
                        title = equipmentState.value?.internetDisplayName ?: "",
                        description = orderDetail.value.buildDeviceSummary(),
                        gatewayCount = orderDetail.value.gatewayCount,
                        extenderCount = orderDetail.value.extenderCount,
                        gatewayModel = orderDetail.value.gatewayModel,
                        extenderModel = orderDetail.value.extenderModel
                    )
                }

                Spacer(modifier = Modifier.height(AppDimens.spacingSmall))

                // Only streamCount is passed here, so the gateway and extender counts default to 0
                // and EquipmentSection's image choice reaches the stream branch.
                if (orderDetail.value.streamCount > 0) {
                    EquipmentSection(
                        title = equipmentState.value?.videoDisplayName ?: "",
                        description = orderDetail.value.buildStreamSummary(),
                        streamCount = orderDetail.value.streamCount
                    )
                }

                Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

                // The weighted spacer takes all height left in the Column after the fixed content,
                // which pins the close button to the bottom.
                Spacer(modifier = Modifier.weight(1f))

                // Close button
                CloseButton(
                    onClick = { dispatcher?.onBackPressed() })
            }
        }
    }
}

@Composable
fun EquipmentSection(
    title: String,
    description: String,
    gatewayCount: Int? = 0,
    extenderCount: Int? = 0,
    streamCount: Int? = 0,
    gatewayModel: String? = null,
    extenderModel: String? = null,
) {
    // This runs on every recomposition of the section, not only when the models change.
    Logger.tag("model").d("gatewayModel : $gatewayModel, extenderModel : $extenderModel")
    // Null counts are treated as 0, so the image branches below only ever compare plain integers.
    val gCounter = gatewayCount ?: 0
    val eCounter = extenderCount ?: 0
    val sCounter = streamCount ?: 0
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(ColorPalette.surfaceContainerLowest),
            contentAlignment = Alignment.Center
        ) {
            // Branch order decides the image and the first match wins. streamCount=1 shows the
            // stream image whatever the other counts are. Gateway=1 with extender=2 shows both
            // icons side by side, and gateway=1 with extender=0 shows only the gateway icon. When
            // all counts are 0 the box stays empty.
            when {
                sCounter > 0 -> {
                    EquipmentImage(
                        id = R.drawable.img_equipment_stream
                    )
                }

                gCounter > 0 && eCounter > 0 -> {
                    // The Row fills the box's width with Start arrangement, so the two icons sit
                    // at the left edge even though the box centres its content.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        EquipmentImage(
                            id = gatewayModelIconRes(gatewayModel)
                        )
                        EquipmentImage(
                            id = extenderModelIconRes(extenderModel)
                        )
                    }
                }

                gCounter > 0 -> {
                    EquipmentImage(
                        id = gatewayModelIconRes(gatewayModel)
                    )
                }

                eCounter > 0 -> {
                    EquipmentImage(
                        id = extenderModelIconRes(extenderModel)
                    )
                }
            }
        }
    }

    // The spacer and the two texts below lie outside the Column above, so they are laid out in the
    // caller's layout scope as siblings of the image box.
    Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

    StandardText(
        modifier = Modifier.fillMaxWidth(),
        text = title,
        textAlign = TextAlign.Center,
        style = Typography.textStyle70
    )

    Spacer(modifier = Modifier.height(AppDimens.spacingSmall))

    StandardText(
        modifier = Modifier.fillMaxWidth(),
        text = description,
        textAlign = TextAlign.Center,
        style = Typography.textStyle66
    )
}

/**
 * The content description is null, so accessibility services treat the icon as decorative.
 * ContentScale.Fit keeps the drawable's aspect ratio inside the 90dp square.
 */
@Composable
fun EquipmentImage(id: Int) {
    AppIcon(
        painter = painterResource(id = id),
        contentDescription = null,
        modifier = Modifier.size(90.dp),
        contentScale = ContentScale.Fit
    )
}
