package start

import app.auth.usecase.AppRatingManager
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.model.ConfigItem
import harness.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job A8: the app-rating prompt rules (config switch, window, bill-paid and session counts). */
@RunWith(RobolectricTestRunner::class)
class RatingTest {
    private val app = AppDriver().launch()
    private val prefs get() = app.controller.get().preferenceStorage

    @After
    fun stop() = app.close()

    @Test
    fun promptFollowsConfigAndCounts() = runBlocking {
        val rating = AppRatingManager(prefs)
        ConfigState.configItem = listOf()
        assertFalse(rating.shouldShowRating())
        var shown = false
        repeat(3) { rating.incrementBillPaidCount() }
        rating.checkBillPaidCount { shown = it }
        assertTrue(shown)
        rating.incrementBillPaidCount()
        shown = false
        rating.checkBillPaidCount { shown = it }
        assertFalse(shown)
        repeat(6) { rating.incrementSessionCount() }
        rating.checkSessionCount { shown = it }
        assertTrue(shown)
        prefs.setAppRatingLastInvoked("1")
        ConfigState.configItem = listOf(ConfigItem(configKey = "app_rating_enabled", value = "true"))
        assertTrue(rating.shouldShowRating())
    }
}
