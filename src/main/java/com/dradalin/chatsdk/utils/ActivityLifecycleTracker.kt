/*
 * Counts live and started BaseASAPPActivity instances through the application lifecycle callbacks
 * and ignores every other activity type. From the counters it exposes whether any such activity
 * exists, whether more than one chat activity is alive, and which one resumed last. Visibility is
 * kept in currentState and pushed into sharedFlow only when it flips. The counters move only while
 * this object is registered as the application's lifecycle callbacks.
 */
package com.dradalin.chatsdk.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.activities.ASAPPChatActivity
import com.dradalin.chatsdk.activities.BaseASAPPActivity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ActivityLifecycleTracker @Inject constructor(
    val application: Application
) : Application.ActivityLifecycleCallbacks {

    companion object {
        private val TAG: String = ActivityLifecycleTracker::class.java.simpleName
    }

    /**
     * Receives VISIBLE or NOT_VISIBLE only on transitions, never on repeated starts or stops.
     */
    val sharedFlow = CoroutineHelper.createMutableSharedFlow<VisibilityState>()
    /**
     * Starts NOT_VISIBLE, so the first started ASAPP activity emits VISIBLE.
     */
    private var currentState: VisibilityState = VisibilityState.NOT_VISIBLE

    private inline fun notifyListenersOfCurrentState() {
        sharedFlow.emitOrWarn(
            value = currentState,
            tag = TAG
        )
    }

    /**
     * Created counts rise in onActivityCreated and fall in onActivityDestroyed; the started count
     * pairs onActivityStarted with onActivityStopped.
     */
    private var baseActivityCreatedCounter = 0
    private var baseActivityStartedCounter = 0
    private var chatActivityCreatedCounter = 0

    /**
     * Set on resume and never cleared, so it can still name an activity that has since been paused
     * or destroyed.
     */
    var lastResumedASAPPActivityName: String? = null
        private set

    val doesASAPPActivityExist: Boolean
        get() = baseActivityCreatedCounter > 0

    /**
     * True only with two or more chat activities alive at once, for example one chat screen opened
     * on top of another.
     */
    val hasManyChatActivities: Boolean
        get() = chatActivityCreatedCounter > 1

    fun isVisible(): Boolean {
        return currentState == VisibilityState.VISIBLE
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        if (activity !is BaseASAPPActivity) {
            return
        }

        ASAPPLog.d(
            TAG,
            "$activity.onActivityCreated"
        )
        // Chat activities are also BaseASAPPActivity, so each one raises both counters.
        baseActivityCreatedCounter++

        if (activity is ASAPPChatActivity) {
            chatActivityCreatedCounter++
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity !is BaseASAPPActivity) {
            return
        }

        ASAPPLog.d(
            TAG,
            "$activity.onActivityDestroyed"
        )
        baseActivityCreatedCounter--

        if (activity is ASAPPChatActivity) {
            chatActivityCreatedCounter--
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity !is BaseASAPPActivity) {
            return
        }

        ASAPPLog.d(
            TAG,
            "$activity.onActivityPaused"
        )
    }

    /**
     * Unlike the other callbacks, this one logs for every activity, without the type filter.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityPreCreated(activity, savedInstanceState)

        ASAPPLog.d(
            TAG,
            "$activity.onActivityPreCreated"
        )
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity !is BaseASAPPActivity) {
            return
        }

        ASAPPLog.d(
            TAG,
            "$activity.onActivityResumed"
        )

        lastResumedASAPPActivityName = activity.javaClass.name
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity !is BaseASAPPActivity) {
            return
        }

        ASAPPLog.d(
            TAG,
            "$activity.onActivityStarted"
        )

        baseActivityStartedCounter++
        if (currentState == VisibilityState.NOT_VISIBLE) {
            currentState = VisibilityState.VISIBLE
            notifyListenersOfCurrentState()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity !is BaseASAPPActivity) {
            return
        }

        ASAPPLog.d(
            TAG,
            "$activity.onActivityStopped"
        )

        baseActivityStartedCounter--

        if (baseActivityStartedCounter == 0) {
            currentState = VisibilityState.NOT_VISIBLE
            notifyListenersOfCurrentState()
        }
    }

    enum class VisibilityState {
        VISIBLE,
        NOT_VISIBLE
    }
}
