package signin

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job B6: a start with an unseen What's New set (a feature without buttons: the default page) shows it; "Okay" marks the set seen and goes home. */
@RunWith(RobolectricTestRunner::class)
class WhatsNewTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun whatsNewShowsOnceAndOkayGoesHome() {
        app.backend.edit { it.getAsJsonObject("config").addProperty("whats_new", "{\"set\":\"2\",\"features\":[{\"headline\":\"Chat\"}]}") }
        app.signIn().waitFor("Learn more")
        app.controller.pause().stop().destroy()
        app.launch()
        val texts = app.waitFor("24/7 chat support", 25000)
        assertTrue(texts.toString(), texts.contains("Okay"))
        app.tap("Okay")
        assertTrue(app.texts().toString(), app.waitFor("Learn more").contains("Get Wi-Fi in every room"))
        assertTrue(app.uncaught.toString(), app.uncaught.isEmpty())
        app.backend.edit { assertEquals("2", it.getAsJsonObject("settings").get("whatsnew_last_seen_set").asString) }
    }
}
