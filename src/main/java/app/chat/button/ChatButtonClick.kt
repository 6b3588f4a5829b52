/*
 * Handles a tap on the full-width chat button without logging analytics. It ignores repeat taps
 * within a second, opens the ASAPP chat with a provider built from eoid and chatIntent, runs the
 * caller's action, and then starts the delayed navigation and chat-window flag through helpers in
 * ChatButtonTemplate.kt. It is a () -> Unit whose invoke only calls onClick. Its timestamp is the
 * caller's remembered state, so the guard survives recomposition.
 */
package app.chat.button

import android.content.Context

import androidx.compose.runtime.MutableLongState

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPUser

import timber.log.Timber

class ChatButtonClick(
    private val timestamp: MutableLongState,
    private val viewModel: ChatButtonViewModel,
    private val chatIntent: String,
    private val context: Context,
    private val action: () -> Unit,
    private val onNavigateTo: (String) -> Unit,
    private val routeName: String,
    private val markWindowOpen: Boolean
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    fun onClick() {
        val currentTime = System.currentTimeMillis()
        val lastTime = timestamp.longValue
        // Measured from the last accepted tap: with timestamp at 12_000 ms, a tap at 12_999 is
        // dropped and one at 13_001 runs. Dropped taps leave timestamp as it was.
        if (currentTime - lastTime <= 1000L) return

        timestamp.longValue = currentTime

        val chatRequestContext = requestContextProvider(viewModel.eoid.value, chatIntent)

        // When isAsappAvailable() is false, applyAsappConfig initializes ASAPP and sets the user
        // before openChat. Otherwise only the user is replaced.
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

        // The caller's action runs after openChat has been requested and before any delayed work
        // is scheduled.
        action.invoke()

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

        Timber.tag("textAction 2").i("on click action")
    }
}
