package chat

import android.content.Intent
import com.dradalin.chatsdk.activities.ASAPPChatActivity
import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job G5: the chat SDK's chat-instead button as a host app places it, on the SDK the app's help chat started. */
@RunWith(RobolectricTestRunner::class)
class ChatInsteadTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = AppDriver()
    }

    @After
    fun stop() = app.close()

    @Test
    fun sheetShowsItsChannelsThatOpenTheChatOrTheDialer() {
        app.launch()
        app.waitFor("Optimum ID")
        app.tap("Get help")
        app.tap("Help")
        app.tap("Start chat")
        app.waitFor("virtual assistant")
        app.back()
        app.tap("close")

        app.chatInstead("8005551234")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("How would you like to reach us?", "Chat with us", "Usually answers in minutes", "Call 8005551234")))
        app.tap("Chat with us")
        assertTrue(app.activity is ASAPPChatActivity)
        app.settle(2000)
        assertTrue(app.backend.requests().last { it.contains("customer/EnterChat") }.contains("\"Initiation\":\"chatInstead\""))

        app.back()
        app.chatInstead("8005551234")
        val before = app.outside.size
        app.tap("Call 8005551234")
        val dial = app.outside.drop(before).single()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:8005551234", dial.dataString)
    }
}
