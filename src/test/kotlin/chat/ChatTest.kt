package chat

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.SendType
import com.dradalin.chatsdk.activities.ASAPPChatActivity
import com.dradalin.chatsdk.activities.ASAPPDetailsActivity
import com.dradalin.chatsdk.activities.ASAPPImageViewerActivity
import com.dradalin.chatsdk.api.model.ASAPPConversationStatus
import com.dradalin.chatsdk.handler.ASAPPConversationStatusListener
import com.dradalin.chatsdk.push.service.ASAPPMessagingEventService
import com.dradalin.chatsdk.views.ASAPPChatInsteadButton
import com.dradalin.chatsdk.views.chat.ASAPPChatMessageImageView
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs G1-G5: the chat SDK opened from the app's chat button, against the stand-in chat backend. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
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

    private fun views(v: View = app.activity.window.decorView): List<View> =
        listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun view(name: String): View = app.activity.findViewById(app.activity.resources.getIdentifier(name, "id", app.activity.packageName))

    /** Taps the chat's button or quick reply showing [text] once it shows (the toolbar title may show the same words). */
    private fun press(text: String) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            val clickable = views().filter { it is TextView && it.isShown && it.isEnabled && it.text.toString() == text }
                .firstNotNullOfOrNull { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } }
            if (clickable != null) return run { clickable.performClick(); app.settle() }
            check(System.currentTimeMillis() < end) { "no '$text' to press: ${app.texts()}" }
            app.settle(300)
        }
    }

    /** Types into the chat's composer and taps send. */
    private fun say(text: String) {
        (view("chatTextInput") as EditText).setText(text)
        app.settle(300)
        view("chatSendButton").performClick()
        app.settle(2000)
    }

    private fun requests(path: String) = app.backend.requests().filter { it.contains(path) }

    @Test
    fun chatButtonRunsAConversationWithAnAgent() {
        openChat()
        assertTrue(requests("customer/EnterChat").single().contains("\"Code\":\"OPTAPP_SIEQ_HELP\""))
        press("Chat with an agent")
        assertTrue(app.waitFor("Wait time is").any { it == "Wait time is 1–3 min" })
        app.waitFor("thanks for reaching out")
        say("my internet is slow")
        assertTrue(app.waitFor("You wrote: my internet is slow").toString(), app.texts().any { it.endsWith("You wrote: my internet is slow") })
        assertEquals(1, requests("customer/SendTextMessage").size)

        app.tap("End chat")
        assertTrue(app.texts().contains("Are you sure you want to end this chat?"))
        app.tap("End chat")
        assertEquals(1, requests("customer/EndConversation").size)
        press("New question")
        app.tap("Ask new question")
        assertEquals(1, requests("customer/Ask").size)
        assertEquals(2, app.waitFor("virtual assistant").count { it.contains("virtual assistant") })
    }

    /** Wi-Fi home's chat button ("Not seeing your extender?") opens the chat, and the app goes on with no uncaught error. */
    @Test
    fun wifiHomeChatButtonOpensTheChat() {
        app.signIn()
        app.waitFor("Jamie")
        app.settle(2000)
        app.tap("Wi-Fi")
        app.waitFor("Not seeing your extender?")
        app.tap("chat-button")
        app.waitFor("virtual assistant")
        assertTrue(requests("customer/EnterChat").single().contains("\"Code\":\"OPTAPP_EXTENDER\""))
        app.settle(2000)
        assertTrue(app.uncaught.toString(), app.uncaught.isEmpty())
    }

    @Test
    fun reopenedChatLoadsItsHistory() {
        openChat()
        say("is my outage over?")
        app.back()
        app.tap("Start chat")
        assertTrue(app.waitFor("is my outage over?").contains("is my outage over?"))
        assertTrue(requests("customer/GetEvents").size >= 2)
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        openChat()
        val input = view("chatTextInput") as EditText
        input.setText("   ")
        input.onKeyDown(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        app.settle(1500)
        assertTrue(requests("customer/SendSRSMessage").isEmpty() && requests("customer/SendTextMessage").isEmpty())
    }

    @Test
    fun serverFormOpensAndIsSubmitted() {
        openChat()
        press("Update my contact info")
        press("Open form")
        assertTrue(app.activity is ASAPPDetailsActivity)
        assertTrue(app.texts().contains("Where can we reach you?"))
        app.type("Email", "jamie@example.com")
        app.type("Phone", "5551234567")
        press("Submit")
        app.waitFor("contact info is saved")
        assertEquals(1, requests("customer/SubmitContactInfo").size)
        assertTrue(requests("customer/SubmitContactInfo").single().contains("jamie@example.com"))
        assertTrue(app.texts().contains("Thanks, your contact info is saved."))
    }

    @Test
    fun pictureMessageOpensInTheImageViewer() {
        openChat()
        press("Show my bill")
        app.settle(2000)
        // the message shows the picture, and the viewer loads it again at its own size
        assertEquals(1, requests("GET /api/http/files/bill.png").size)
        views().first { it is ASAPPChatMessageImageView }.performClick()
        app.settle(2000)
        assertTrue(app.activity is ASAPPImageViewerActivity)
        assertEquals(2, requests("GET /api/http/files/bill.png").size)
        app.back()
        assertTrue(app.texts().contains("Show my bill"))
    }

    @Test
    fun queuedChatInTheBackgroundShowsThePersistentNotification() {
        openChat()
        press("Chat with an agent")
        app.waitFor("Wait time is")
        // the user allowed notifications when the chat asked
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.home()
        app.settle(4000)
        assertEquals(1, requests("customer/GetConversationState").size)
        val notifications = shadowOf(app.activity.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.any { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "You're in line to chat with an agent." })
    }

    @Test
    fun pushTokenAndMessagesReachTheSdk() {
        openChat()
        val service = Robolectric.buildService(ASAPPMessagingEventService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        app.settle(2000)
        assertTrue(requests("customer/pushregister").single().contains("fcm-token-1"))
        // a proactive push: the next chat entry carries its data
        app.back()
        service.onMessageReceived(RemoteMessage.Builder("chat@fcm").addData("ProactiveTrigger", "{\"Offer\":\"speed-upgrade\"}").build())
        app.tap("Start chat")
        app.waitFor("virtual assistant")
        assertTrue(requests("customer/EnterChat").last().contains("speed-upgrade"))
    }

    @Test
    fun outgoingTextIsScrubbedAndMetricsAndCrashesReachTheBackend() {
        openChat()
        // the greeting's markdown (**virtual assistant**) shows as styled text
        assertTrue(app.texts().contains("Hi! I'm the virtual assistant. How can I help?"))
        press("Chat with an agent")
        assertTrue(requests("customer/analytics").any { it.contains("quickReply.selected") })
        app.waitFor("Wait time is")
        say("my card is 4111111111111111")
        // the message and its typing preview go out masked
        val sent = requests("my card is")
        assertTrue(sent.toString(), sent.size >= 2 && sent.all { it.contains("************1111") && !it.contains("4111111111111111") })
        // a crash in the SDK is counted and its metrics are sent at once, then the app's own handler gets it
        val crash = IllegalStateException("crash in com.dradalin.chatsdk")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        app.settle(3000)
        assertTrue(app.uncaught.contains(crash))
        assertTrue(requests("POST /analytics/events").any { it.contains("\"event_type\":\"chat.crash\"") })
    }

    // Job G5: the calls a host app makes on the chat SDK the app initialised (the help sheet's chat button)

    @Test
    fun sheetShowsItsChannelsThatOpenTheChatOrTheDialer() {
        openChat()
        app.back()
        app.tap("close")

        app.chatInstead("8005551234")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Chat with us", "Usually answers in minutes", "Call 8005551234")))
        app.tap("Chat with us")
        assertTrue(app.activity is ASAPPChatActivity)
        app.settle(2000)
        assertTrue(requests("customer/EnterChat").last().contains("\"Initiation\":\"chatInstead\""))

        app.back()
        app.chatInstead("8005551234")
        // the header the fetch brought shows from the next sheet on (one shown before the fetch ends keeps create()'s)
        assertTrue(app.texts().toString(), app.texts().contains("How would you like to reach us?"))
        val before = app.outside.size
        // both buttons were inited; a tap reaches only the latest init's callbacks
        val heard = mutableListOf<String>()
        views().filterIsInstance<ASAPPChatInsteadButton>().forEach { b -> b.onChannel = { heard += it } }
        app.tap("Call 8005551234")
        val dial = app.outside.drop(before).single()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:8005551234", dial.dataString)
        assertEquals(listOf("phone"), heard)
    }

    /** On a device with no dialer (a tablet), the sheet's call entry reaches the host's error callback, and nothing crashes. */
    @Test
    fun callEntryWithNoDialerReportsTheError() {
        openChat()
        app.back()
        app.tap("close")
        app.chatInstead("8005551234")
        val errors = mutableListOf<Throwable>()
        views().filterIsInstance<ASAPPChatInsteadButton>().single().onError = { errors += it.cause }
        shadowOf(app.activity.application).checkActivities(true)
        app.tap("Call 8005551234")
        assertTrue(errors.toString(), errors.single() is ActivityNotFoundException)
        assertTrue(app.uncaught.toString(), app.uncaught.isEmpty())
    }

    /** The conversation status as the handler (fetchConversationStatus) and the listener (getConversationStatus) get it. */
    @Suppress("DEPRECATION")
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

    @Suppress("DEPRECATION")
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
        // the stored session serves the next call; once cleared, the SDK authenticates again (the two status calls
        // run on different threads, and each may authenticate before the other's request is seen)
        val auths = requests("customer/auth").size
        status()
        assertEquals(auths, requests("customer/auth").size)
        ASAPP.instance.clearSession()
        status()
        assertTrue(requests("customer/auth").size > auths)
    }
}
