package app.spotlight

import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay

/**
 * Logs home analytics and triggers staggered appearance animations for the
 * bottom-tab shortcut cards (Account, Bill Pay, TV, Wi-Fi). Each card holds
 * for a different interval before its flag flips, producing a cascade effect.
 */
internal suspend fun HomeAnimationSequence(features: List<Any>, viewModel: HomeViewModel) {
    CMAAnalytics.logEvent("home", "Bottomfeature-".plus(features.size))
    // Cards flip at 700, 810, 890 and 940ms after the log call, because each delay counts from the
    // previous flip.
    delay(700)
    viewModel.bottomRowAnimations.enableAccountAnim.value = true
    delay(110)
    viewModel.bottomRowAnimations.enableBillPayAnim.value = true
    delay(80)
    viewModel.bottomRowAnimations.enableTVAnim.value = true
    delay(50)
    viewModel.bottomRowAnimations.enableWiFiAnim.value = true
}
