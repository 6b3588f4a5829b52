package chat

import android.content.Intent
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.SendType
import com.dradalin.chatsdk.api.model.ASAPPConversationStatus
import com.dradalin.chatsdk.handler.ASAPPConversationStatusListener
import com.google.firebase.messaging.RemoteMessage
import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job G5: the chat SDK's calls a host app makes (status, push helpers, send, intent, session) on the SDK the app initialised. */
@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class ChatSdkCallsTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = AppDriver()
    }

    @After
    fun stop() = app.close()

    /** From the sign-in screen: Get help, Help, then the help sheet's chat button opens the SDK's chat. */
    private fun openChat() {
        app.launch()
        app.waitFor("Optimum ID")
        app.tap("Get help")
        app.tap("Help")
        app.tap("Start chat")
        app.waitFor("virtual assistant")
    }

    private fun requests(path: String) = app.backend.requests().filter { it.contains(path) }

    /** The conversation status as the handler (fetchConversationStatus) and the listener (getConversationStatus) get it. */
    private fun status(): List<ASAPPConversationStatus> {
        val got = mutableListOf<ASAPPConversationStatus>()
        ASAPP.instance.conversationStatusHandler = { got += it }
        ASAPP.instance.fetchConversationStatus()
        ASAPP.instance.getConversationStatus(object : ASAPPConversationStatusListener {
            override fun onConversationStatusReceived(conversationStatus: ASAPPConversationStatus) { got += conversationStatus }
            override fun onConversationStatusError() = error("no conversation status")
        })
        app.settle(3000)
        return got
    }

    @Test
    fun statusCountsTheAgentsMessagesSinceTheCustomerLastRead() {
        openChat()
        assertEquals(List(2) { ASAPPConversationStatus(0, false) }, status())
        app.waitFor("Chat with an agent")
        app.tap("Chat with an agent")
        app.waitFor("thanks for reaching out")
        app.back()
        assertEquals(List(2) { ASAPPConversationStatus(1, true) }, status())
        // the chat opened again loads the conversation: read
        app.tap("Start chat")
        app.waitFor("thanks for reaching out")
        assertEquals(List(2) { ASAPPConversationStatus(0, true) }, status())
    }

    @Test
    fun pushHelpersReadTheSdksPushAndDisablingDeregistersTheDevice() {
        openChat()
        val handled = mutableListOf<ASAPPConversationStatus>()
        ASAPP.instance.conversationStatusHandler = { handled += it }
        val push = RemoteMessage.Builder("chat@fcm").addData("UnreadMessages", "2").addData("IsLiveChat", "false").build()
        assertTrue(ASAPP.instance.onFirebaseMessageReceived(push))
        assertEquals(ASAPPConversationStatus(2, false), ASAPP.instance.getConversationStatusFromNotification(push))
        val other = RemoteMessage.Builder("other@fcm").addData("Promo", "speed").build()
        assertFalse(ASAPP.instance.onFirebaseMessageReceived(other))
        assertNull(ASAPP.instance.getConversationStatusFromNotification(other))
        app.settle()
        assertEquals(listOf(ASAPPConversationStatus(2, false)), handled)
        // the push's notification opens the chat action; the host opens the chat when the SDK says so
        assertTrue(ASAPP.instance.shouldOpenChat(Intent(ASAPP.OPEN_CHAT_INTENT)))
        assertFalse(ASAPP.instance.shouldOpenChat(Intent(Intent.ACTION_MAIN)))

        ASAPP.instance.updatePushNotificationsToken("fcm-token-7")
        app.settle(3000)
        assertTrue(requests("customer/pushregister").single().contains("fcm-token-7"))
        ASAPP.instance.disablePushNotifications()
        app.settle(3000)
        assertTrue(requests("customer/pushderegister").single().contains("\"DeviceId\":\"device-"))
    }

    @Test
    fun sendIntentAndClearSessionReachTheBackend() {
        openChat()
        ASAPP.instance.send(SendType.CUSTOMER, """{"PlanName":"Gig Internet"}""")
        ASAPP.instance.setASAPPIntent(mapOf("Code" to "OPTAPP_BILLING"))
        app.settle(3000)
        assertTrue(requests("customer/UpdateCustomerSession").single().contains("Gig Internet"))
        assertTrue(requests("customer/Ask").single().contains("OPTAPP_BILLING"))
        // the stored session serves the next call; once cleared, the SDK authenticates again
        val auths = requests("customer/auth").size
        status()
        assertEquals(auths, requests("customer/auth").size)
        ASAPP.instance.clearSession()
        status()
        assertEquals(auths + 1, requests("customer/auth").size)
    }
}
