package signin

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job B9: a non-master user of a household with no profiles names the master profile, picks an avatar and sees it done. */
@RunWith(RobolectricTestRunner::class)
class MasterProfileTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun firstUseCreatesTheMasterProfile() {
        app.backend.edit {
            it.getAsJsonObject("customer").addProperty("isMaster", false)
            it.add("profiles", com.google.gson.JsonArray())
        }
        app.signIn()
        var texts = app.waitFor("What should we call you?", 25000)
        app.type("Nickname", "Captain")
        app.tap("Next")
        texts = app.waitFor("Select avatar")
        assertTrue(texts.toString(), texts.any { it.contains("Captain") })
        app.tap("Skip")
        texts = app.waitFor("is complete")
        assertTrue(texts.toString(), "Your Captain is complete." in texts)
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.startsWith("POST /api/lightspeed/dbutils/setprofile") })
        app.backend.edit { s -> assertTrue(s.toString(), s.getAsJsonArray("profiles").any { p -> p.asJsonObject.get("profile").asString == "Captain" }) }
    }
}
