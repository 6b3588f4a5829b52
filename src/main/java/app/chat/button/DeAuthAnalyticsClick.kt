/*
 * Handles a tap on the "Chat with us" link row of DeAuthChatButtonTemplate. After a one-second
 * repeat guard, it opens the ASAPP chat with a provider built from eoid and chatIntent and runs
 * the caller's action. It then logs analytics and calls the navigation and chat-window helpers in
 * ChatButtonTemplate.kt. It is a () -> Unit whose invoke only calls onClick. The timestamp it
 * reads and writes is the caller's remembered state, which outlives each instance.
 */
package app.chat.button

import android.content.Context

import androidx.compose.runtime.MutableLongState

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPUser
import com.zentano.cma.core.util.CMAAnalytics

import timber.log.Timber

class DeAuthAnalyticsClick(
    private val timestamp: MutableLongState,
    private val viewModel: ChatButtonViewModel,
    private val chatIntent: String,
    private val context: Context,
    private val action: () -> Unit,
    private val onNavigateTo: (String) -> Unit,
    private val routeName: String,
    private val markWindowOpen: Boolean
) : () -> Unit {
    fun onClick() {
        val currentTime = System.currentTimeMillis()
        val lastTime = timestamp.longValue
        // The gap is taken from the last accepted tap, since dropped taps don't write timestamp.
        // From the initial 0, the first tap passes. With last = 5_000 ms, a tap at 5_600 is
        // dropped and one at 6_001 runs.
        if (currentTime - lastTime <= 1000L) return

        timestamp.longValue = currentTime

        val chatRequestContext = requestContextProvider(viewModel.eoid.value, chatIntent)

        // When isAsappAvailable() is false, applyAsappConfig runs ASAPP.init and sets the user
        // before openChat. When it is true, only the user is replaced.
        if (viewModel.isAsappAvailable()) {
            ASAPP.instance.user =
                ASAPPUser(viewModel.mauiToken.value, chatRequestContext)
            ASAPP.instance.openChat(
                context,
                asappIntent = mapOf("Code" to chatIntent)
            )
        } else {
            applyAsappConfig(chatRequestContext, viewModel.mauiToken.value, context)
            ASAPP.instance.openChat(
                context,
                asappIntent = mapOf("Code" to chatIntent)
            )
        }

        action.invoke()

        // The action event is logged before the delayed navigation and flag work is scheduled, and
        // the two screen events are logged after.
        CMAAnalytics.logAction("myaccount_home", "onclick-chat with us")
        navigateBillingRoute(
            viewModel = viewModel,
            onNavigateTo = onNavigateTo,
            routeName = routeName
        )

        markChatWindowOpen(
            chatIntent = chatIntent,
            viewModel = viewModel,
            markWindowOpen = markWindowOpen
        )

        CMAAnalytics.logScreen("chat_landing_page")
        CMAAnalytics.logScreen("chat_myaccount")

        Timber.tag("textAction 1").i("on click action")
    }

    override fun invoke() {
        onClick()
    }
}
