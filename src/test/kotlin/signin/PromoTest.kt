package signin

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job B5: a spotlight card on home opens its promo page. */
@RunWith(RobolectricTestRunner::class)
class PromoTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun learnMoreOpensThePromoPage() {
        app.signIn().waitFor("Learn more")
        app.tap("Learn more")
        val texts = app.waitFor("Xtend your Wi-Fi")
        assertTrue(texts.toString(), texts.containsAll(listOf("Xtend your Wi-Fi", "An extender pairs with your Smart Router in minutes.")))
        app.back()
        assertTrue(app.texts().toString(), app.waitFor("Learn more").contains("Get Wi-Fi in every room"))
    }
}
