/*
 * Runs an animated, self-advancing check over a list of equipment nodes or connected devices,
 * shown as a horizontal pager of cards, and then tallies the results into the view model.
 * HorizontalPagerEquipment reads both lists from the view model on each composition and picks one
 * by showConnected. Each page draws a scaled, faded card, plus a Lottie animation while the check
 * is incomplete. A LaunchedEffect keyed on the current page flips a shared blink flag with a
 * CountDownTimer, waits, and scrolls to the next page, so the pager steps through itself one page
 * at a time. When the wait ends on the last page, classifyEquipment or countConnectedDevices
 * resets and recomputes the view model's counters, after which the completion and all-good flags
 * are set.
 */
package app.ui.components

import android.os.CountDownTimer
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.constraintlayout.compose.ConstraintLayout
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import com.google.accompanist.pager.rememberPagerState
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.truncateNameIfGreaterThan12
import com.zentano.cma.feature_mywifi.data.model.livetopology.Node
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import app.logging.Logger
import app.theme.ColorPalette.cardBackground as EquipmentCardBackground
import troubleshoot.TroubleshootWifiHealthCheckViewModel
import kotlin.math.abs
import com.zentano.cma.R

/**
 * Draws one card per entry of the chosen list and drives the auto-advance. showConnected true
 * selects the equipment nodes and false the device details, and compact is passed through to every
 * EquipmentStatusCard.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun HorizontalPagerEquipment(
    modifier: Modifier,
    viewModel: TroubleshootWifiHealthCheckViewModel,
    showConnected: Boolean = true,
    compact: Boolean = false,
) {
    // Both lists are fetched on every recomposition; the pager count, the page bodies and the
    // tally all index into whichever one showConnected picks.
    val equipmentList = viewModel.getEquipmentNodes()
    val connectedDeviceList = viewModel.getDeviceDetails()

    // listSize both guards page indexing and sets the Lottie iteration count.
    val listSize = if (showConnected) equipmentList.size else connectedDeviceList.size

    val pagerState = rememberPagerState()

    // One flag shared by all pages: every page's AnimatedVisibility reads it, so cards appear only
    // while the timer in the LaunchedEffect below holds it true, and toggling it shows or hides
    // all of them at once.
    val isCardBlinking = remember { mutableStateOf(false) }

    HorizontalPager(
        count = if (showConnected) equipmentList.size else connectedDeviceList.size,
        modifier = modifier,
        state = pagerState,
        itemSpacing = 0.dp,
    ) { page ->
        if (listSize > page) {
            ConstraintLayout {
                val (card) = createRefs()
                Box(
                    modifier = Modifier
                        .constrainAs(card) {}
                        .graphicsLayer {
                            // Shrink and fade pages as they move away from the current one
                            val pageOffset = abs(calculateCurrentOffsetForPage(page))
                            // pageOffset is the distance from the settled page in page widths. At
                            // 0 the card is full size; at 0.5 scale is lerp(0.4, 1, 0.5) = 0.7 and
                            // alpha 0.725; at 1 or more it bottoms out at 0.4 scale and 0.45
                            // alpha.
                            val scale = lerp(0.4f, 1f, 1f - pageOffset.coerceIn(0f, 1f))
                            scaleX = scale
                            scaleY = scale
                            alpha = lerp(0.45f, 1f, 1f - pageOffset.coerceIn(0f, 1f))
                        }
                        .width(260.dp)
                        .clip(CircleShape)
                        .background(EquipmentCardBackground),
                    contentAlignment = Alignment.Center
                ) {
                    Column {
                        LaunchedEffect(true) {
                            delay(200)
                        }
                        if (showConnected) {
                            if (equipmentList.isNotEmpty()) {
                                Column(
                                    modifier = Modifier.height(140.dp),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Enters by sliding in from a full width to the right while
                                    // fading up from 0.3 alpha over 600 ms. Exits with a 400 ms
                                    // slide, which fits inside the gap between the timer finishing
                                    // and the page scroll below.
                                    AnimatedVisibility(
                                        visible = isCardBlinking.value,
                                        modifier = Modifier,
                                        enter = slideInHorizontally(initialOffsetX = { it }) +
                                            fadeIn(animationSpec = tween(durationMillis = 600), initialAlpha = 0.3f),
                                        exit = slideOutHorizontally(animationSpec = tween(durationMillis = 400))
                                    ) {
                                        // A null cmaEquipType is passed to the loader as an empty
                                        // string.
                                        val cmaEquipType = equipmentList[page].cmaEquipType
                                        val painter = asyncEquipImageLoader(cmaEquipType ?: "")
                                        // asyncEquipImageLoader is called either way, but the card
                                        // gets no image when isBYOM() reports true.
                                        val image = if (WiFiUtils().isBYOM()) null else painter
                                        val name = (viewModel.getEquipmentName(page)).truncateNameIfGreaterThan12()
                                        // status, placement and isMaster are passed as strings, so
                                        // any null field arrives as the text "null" rather than as
                                        // null.
                                        val status = resolveEquipmentStatus(
                                            equipmentList[page].status.toString(),
                                            equipmentList[page].placement.toString(),
                                            equipmentList[page].isMaster.toString()
                                        )
                                        EquipmentStatusCard(false, image, name, status, {}, compact)
                                    }
                                }
                            }
                        } else {
                            if (connectedDeviceList.isNotEmpty()) {
                                Column(
                                    modifier = Modifier.height(140.dp),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    AnimatedVisibility(
                                        visible = isCardBlinking.value,
                                        modifier = Modifier,
                                        enter = slideInHorizontally(initialOffsetX = { it }) +
                                            fadeIn(animationSpec = tween(durationMillis = 600), initialAlpha = 0.3f),
                                        exit = slideOutHorizontally(animationSpec = tween(durationMillis = 400))
                                    ) {
                                        val connectedDevice = connectedDeviceList[page]
                                        // Entries in the device list may be null; a null entry
                                        // leaves its page with an empty card area.
                                        if (connectedDevice != null) {
                                            val cmaDevType = connectedDevice.cmaDevType
                                            val image = asyncDeviceImageLoader(cmaDevType ?: "")
                                            val name = (viewModel.getDeviceName(page)).truncateNameIfGreaterThan12()
                                            // Unlike the tally, the shown status comes from color
                                            // alone and ignores the device's status field.
                                            val status = statusFromColor(connectedDevice.color.toString())
                                            EquipmentStatusCard(false, image, name, status, {}, compact)
                                        }
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.height(10.dp))
                        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.equipment_check_animation))
                        // The animation plays listSize times and is removed once the view model
                        // reports the check complete, which the tally below sets.
                        if (!viewModel.isEquipmentCheckComplete()) {
                            LottieAnimation(
                                composition,
                                Modifier.fillMaxWidth(),
                                iterations = listSize
                            )
                        }
                    }
                }
            }
        }
    }

    // Blink the card, wait, then move to the next page; after the last page the results are tallied
    val current = pagerState.currentPage
    // Keyed on the current page, so each page change, whether from the scroll below or a user
    // swipe, cancels the running effect and starts a fresh blink-wait-advance cycle for the new
    // page.
    LaunchedEffect(current) {
        if (showConnected) {
            // A 2025 ms timer with 1000 ms ticks: ticks hold the blink flag true and onFinish
            // clears it, so each card shows for about two seconds.
            val timer = object : CountDownTimer(2025, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    isCardBlinking.value = true
                }

                override fun onFinish() {
                    isCardBlinking.value = false
                }
            }

            timer.start()
            // Cancelling the timer together with the effect stops a timer left over from a
            // previous page from clearing the flag during the next page's cycle.
            coroutineContext.job.invokeOnCompletion { timer.cancel() }
            // The timer starts before this check, so with an empty list the flag still toggles
            // once, but nothing scrolls and no tally runs, leaving the check incomplete.
            if (equipmentList.isEmpty()) return@LaunchedEffect

            val position = pagerState.currentPage
            Logger.debug("Current_Position : $position")
            // 2475 ms is 450 ms past the timer's finish, enough for the 400 ms exit slide to end
            // before the pager moves.
            delay(2475)

            // nextPage is read after the wait, so a swipe during the delay changes it. For
            // example, with 3 nodes, page 0 scrolls to 1 and page 1 to 2, while page 2 gives
            // nextPage 3, which equals the size and triggers the tally instead of a scroll.
            val nextPage = pagerState.currentPage + 1
            if (nextPage < equipmentList.size) {
                pagerState.animateScrollToPage(nextPage)
            }
            // The tally runs only from the last page. The counters are reset at the start of each
            // tally.
            if (nextPage == equipmentList.size) {
                classifyEquipment(viewModel, equipmentList)
                // The all-good flag is only ever set true here; the check is marked complete in
                // both branches.
                if (viewModel.getGoodEquipmentCount() == equipmentList.size) {
                    viewModel.setAllEquipmentGood(true)
                    viewModel.setEquipmentCheckComplete(true)
                } else {
                    viewModel.setEquipmentCheckComplete(true)
                }
            }
        } else {
            // Same blink-wait-advance cycle as the equipment branch, run over the device list and
            // tallied with countConnectedDevices.
            val timer = object : CountDownTimer(2025, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    isCardBlinking.value = true
                }

                override fun onFinish() {
                    isCardBlinking.value = false
                }
            }

            timer.start()
            coroutineContext.job.invokeOnCompletion { timer.cancel() }
            if (connectedDeviceList.isEmpty()) return@LaunchedEffect

            val position = pagerState.currentPage
            Logger.debug("Current_Position : $position")
            delay(2475)

            val nextPage = pagerState.currentPage + 1
            if (nextPage < connectedDeviceList.size) {
                pagerState.animateScrollToPage(nextPage)
            }
            if (nextPage == connectedDeviceList.size) {
                countConnectedDevices(viewModel, connectedDeviceList)
                if (viewModel.getGoodEquipmentCount() == connectedDeviceList.size) {
                    viewModel.setAllEquipmentGood(true)
                    viewModel.setEquipmentCheckComplete(true)
                } else {
                    viewModel.setEquipmentCheckComplete(true)
                }
            }
        }
    }
}

/**
 * Recounts good, offline and weak nodes into the view model and records the MACs and an index of
 * the offline and weak nodes. The pager calls it once the last page's wait ends.
 */
fun classifyEquipment(
    viewModel: TroubleshootWifiHealthCheckViewModel,
    equipmentList: List<Node>
) {

    // The two MAC lists and the good, offline and weak counters are cleared per run.
    viewModel.offlineDeviceList = ArrayList()
    viewModel.weakDeviceList = ArrayList()
    viewModel.setGoodEquipmentCount(0)
    viewModel.setOfflineExtenderCount(0)
    viewModel.setWeakExtenderCount(0)

    for (node in equipmentList) {
        // The node's own status wins and is upper-cased, so the comparisons below match any case;
        // only when it is null or empty is a status derived from the color.
        val status: String = if (node.status.isNullOrEmpty()) {
            statusFromColor(node.color.toString()).toString()
        } else {
            node.status?.uppercase().toString()
        }

        val placement = node.placement
        val isMaster = node.isMaster
        // indexOf returns the first equal node, so duplicate nodes all report the first one's
        // index.
        val position = equipmentList.indexOf(node)
        // && binds tighter than ||, so each branch has two alternatives: a status with a placement
        // test, or a ConnectionState status on a node whose isMaster prints as true. Branches are
        // tried in order, a node lands in at most one, and a node matching none is not counted.
        // For example, a non-master node with status "online" and placement "optimal" counts as
        // good, while "online" with placement "Far" goes to the weak branch.
        if (status.equals("ONLINE", true) && placement.equals(
                "Optimal", true
            ) || status.equals(ConnectionState.ONLINE.toString(), true) && isMaster.toString()
                .equals("true", true)
        ) {
            viewModel.setGoodEquipmentCount(viewModel.getGoodEquipmentCount() + 1)
        } else if (status.equals("OFFLINE", true) && isMaster.toString()
                .isEmpty() || status.equals(ConnectionState.OFFLINE.toString(), true) && isMaster.toString().equals("true", true)
        ) {
            viewModel.setOfflineExtenderCount(viewModel.getOfflineExtenderCount() + 1)
            // setExtenderIndex is overwritten on every offline match, so it ends up holding the
            // last offline node's position; setWeakSignalIndex behaves the same way for weak
            // nodes.
            viewModel.setExtenderIndex(position)
            // MACs go through formatMac before being stored in the list that was reset above.
            viewModel.offlineDeviceList.add(node.mac.formatMac())

        } else if (status.equals("ONLINE", true) && !placement.equals(
                "Optimal",
                true
            ) || status.equals(ConnectionState.WEAK_SIGNAL.toString(), true) && isMaster.toString().equals(
                "true", true
            )
        ) {
            viewModel.setWeakExtenderCount(viewModel.getWeakExtenderCount() + 1)
            viewModel.setWeakSignalIndex(position)
            viewModel.weakDeviceList.add(node.mac.formatMac())

        }
    }
}

/**
 * Recounts the device list into the same view model counters used for equipment. Unlike
 * classifyEquipment, it leaves the offline and weak MAC lists untouched.
 */
fun countConnectedDevices(
    viewModel: TroubleshootWifiHealthCheckViewModel,
    connectedDeviceList: List<DeviceDetail?>
) {
    viewModel.setGoodEquipmentCount(0)
    viewModel.setOfflineExtenderCount(0)
    viewModel.setWeakExtenderCount(0)
    for (connectedDevice in connectedDeviceList) {
        // Null entries are skipped, so they count toward the list size but never as good, which
        // keeps the all-good comparison in the pager from matching.
        if (connectedDevice == null) continue
        // For duplicate entries, indexOf gives the first equal entry's index.
        val position = connectedDeviceList.indexOf(connectedDevice)
        // The status field is preferred here and upper-cased; the text from the color fallback is
        // matched exactly against the three labels below.
        val status: String = if (!connectedDevice.status.isNullOrEmpty()) {
            connectedDevice.status?.uppercase().toString()
        } else {
            statusFromColor(connectedDevice.color.toString()).toString()
        }
        // Any other status string falls through without being counted, and the index setters keep
        // the last matching position, as in classifyEquipment.
        when (status) {
            "ONLINE" -> {
                viewModel.setGoodEquipmentCount(viewModel.getGoodEquipmentCount() + 1)
            }

            "OFFLINE" -> {

                viewModel.setOfflineExtenderCount(viewModel.getOfflineExtenderCount() + 1)
                viewModel.setExtenderIndex(position)

            }

            "WEAK_SIGNAL" -> {
                viewModel.setWeakExtenderCount(viewModel.getWeakExtenderCount() + 1)
                viewModel.setWeakSignalIndex(position)
            }
        }

    }

}
