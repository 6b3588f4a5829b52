/*
 * Routes a chat action to the work it needs. Component views open as a dialog, an inline form or a
 * details screen, and finish actions are emitted through the chat repository. Treewalk actions
 * send an SRS message, link actions are resolved and reported to analytics, and API, HTTP and
 * custom-post actions are handed to the repository with the component's container. Async work runs
 * in the caller's coroutine scope, so it stops if that scope is cancelled.
 */
package com.dradalin.chatsdk.actions

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.activities.ASAPPChatActivity
import com.dradalin.chatsdk.activities.ASAPPDetailsActivity
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.fragments.ASAPPComponentViewDialogFragment
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.requestmanager.AnalyticsRequestManager
import com.dradalin.chatsdk.srs.SRSComponentData
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object ASAPPActions {

    private val TAG: String = ASAPPActions::class.java.simpleName

    /**
     * Picks the presentation from the display style. A null name or activity, or an activity of
     * the wrong type for the chosen style, is only logged, and the call then does nothing.
     */
    private fun launchComponentView(
        name: String?,
        data: JSONObject?,
        displayStyle: ASAPPActionComponentView.DisplayStyle,
        activity: Activity?,
        chatRepository: ChatRepository,
        coroutineScope: CoroutineScope
    ) {
        if (name == null) {
            ASAPPLog.d(TAG, "Unable to launch component view with no name.")
            return
        }
        if (activity == null) {
            ASAPPLog.d(TAG, "Unable to launch component view without activity reference.")
            return
        }
        // The dialog and the details screen receive the data as a string, while the inline path
        // passes the JSONObject itself to the repository.
        val dataString = data?.toString()
        ASAPPLog.d(TAG, "Launching component view with style: $displayStyle")
        when (displayStyle) {
            ASAPPActionComponentView.DisplayStyle.INSET -> {
                // The dialog is shown through the support fragment manager, which only
                // AppCompatActivity provides; its tag carries the component name.
                if (activity !is AppCompatActivity) {
                    ASAPPLog.d(TAG, "Unable to launch component view without AppCompatActivity.")
                    return
                }
                ASAPPComponentViewDialogFragment.newInstance(dataString, name)
                    .show(activity.supportFragmentManager, "ComponentView-$name")
            }
            ASAPPActionComponentView.DisplayStyle.INLINE -> {
                if (activity !is ASAPPChatActivity) {
                    ASAPPLog.d(TAG, "Unable to launch component view without ASAPPChatActivity.")
                    return
                }
                // A null component view from the repository shows nothing. A failed request is
                // logged, and the chat activity is asked to recover from the bad inline form.
                coroutineScope.launchOrErr(
                    {
                        chatRepository.getComponentView(name, data)?.let {
                            activity.displayInlineForm(it)
                        }
                    },
                    {
                        ASAPPLog.e(TAG, "get component view request failed", it)
                        activity.recoverFromBadInlineForm()
                    }
                )
            }
            else -> {
                val intent = ASAPPDetailsActivity.newIntent(activity, dataString, name)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Each branch only starts its work; the coroutine branches return before that work finishes.
     * An action type matched by no branch does nothing, but its wait flag is still returned.
     */
    internal fun performAction(
        action: ASAPPAction,
        activity: Activity,
        chatRepository: ChatRepository,
        analyticsRequestManager: AnalyticsRequestManager,
        component: Component?,
        buttonItem: ASAPPButtonItem?,
        isInsideInlineForm: Boolean,
        coroutineScope: CoroutineScope
    ): Boolean {
        ASAPPLog.d(TAG, "Performing Action: $action")
        var containerWebview: SRSComponentData? = null
        if (action is ASAPPActionComponentView) {
            launchComponentView(
                action.name,
                action.data,
                action.displayStyle,
                activity,
                chatRepository,
                coroutineScope
            )
        } else if (action is ASAPPActionFinish) {
            chatRepository.emitFinishAction(action)
        } else if (action is ASAPPActionTreewalk) {
            // The action's message text is preferred over the tapped button's title, and both may
            // be null.
            val title = action.messageText ?: buttonItem?.title
            coroutineScope.launch {
                try {
                    val srsReason = action.classification
                    val srsMeta = ASAPPUtil.convertJSONObject(action.data)
                    chatRepository.sendSRSMessage(title, srsMeta, srsReason)
                    ASAPPLog.d(TAG, "Successfully sent SRS Treewalk Message")
                } catch (ex: Throwable) {
                    // Cancellation is rethrown so the coroutine ends when its scope is cancelled;
                    // any other failure is only logged as a warning.
                    if (ex is CancellationException) throw ex
                    ASAPPLog.w(TAG, "SRS Treewalk message sending failed", ex)
                } finally {
                    // Running this in finally means completion is emitted whether the send
                    // succeeded, failed or was cancelled.
                    chatRepository.emitActionCompleted(action)
                }
            }
        } else if (action is ASAPPActionLink) {
            coroutineScope.launchOrErr(
                {
                    chatRepository.resolveLinkIntoAction(action)
                    // The analytics event is sent only after the link resolves without throwing,
                    // and only when the metadata converts to a non-null object.
                    ASAPPUtil.orgJSONObjectToJsonObject(action.metadata)?.let {
                        analyticsRequestManager.sendActionLinkSelectedEvent(
                            it,
                            action.link,
                            buttonItem?.title
                        )
                        ASAPPLog.d(TAG, "Action link selected reported")
                    }
                },
                {
                    ASAPPLog.w(TAG, "Error resolving and reporting action link selected event", it)
                }
            )
        } else if (action is ASAPPActionAPI ||
            action is ASAPPActionHTTP ||
            action is ASAPPActionCustomPost
        ) {
            // The container comes from the component that produced the action and is null when
            // there is no component.
            containerWebview = component?.container
            coroutineScope.launchOrErr(
                TAG,
                "(${action::class.java.simpleName}) chatRepository.performAction"
            ) { chatRepository.performAction(action, containerWebview, isInsideInlineForm) }
        }

        // The flag is returned at once, before any work launched above has completed.
        return action.clientShouldWaitForResponse()
    }
}
