package com.dradalin.chatsdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

internal object AccessibilityUtil {

    const val ANNOUNCEMENT_DEBOUNCE = 2000L
    /**
     * Milliseconds for which the isEnabled result is reused.
     */
    private const val MAX_CHECK_INTERVAL = 5000

    private var lastIsAccessibilityEnabledCheckTime = 0L
    private var lastIsAccessibilityEnabledResult = false

    /**
     * This method will make the view and its children within event accessible
     * @param view the root view that needs to be accessible
     * @param contentDescription the view's content description
     */
    @JvmOverloads
    fun makeViewAccessible(view: View, contentDescription: CharSequence? = null) {
        if (!contentDescription.isNullOrEmpty()) {
            view.contentDescription = contentDescription
        }
        // An assertive live region makes screen readers announce changes to this view right away.
        view.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * This method will check if the device has accessibility enabled
     * @param context context to fetch accessibility service
     * @return true if accessibility is enabled, false otherwise
     */
    fun isAccessibilityEnabled(context: Context?): Boolean {
        val currentTime = System.currentTimeMillis()

        // The cache is process-wide, not per context. The first call always queries, since the
        // stored time starts at 0. A null context gives false, and that false is cached for the
        // interval too.
        if (currentTime - lastIsAccessibilityEnabledCheckTime > MAX_CHECK_INTERVAL) {
            val accessibilityManager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            lastIsAccessibilityEnabledResult = accessibilityManager?.isEnabled == true
            lastIsAccessibilityEnabledCheckTime = currentTime
        }

        return lastIsAccessibilityEnabledResult
    }

    /**
     * This method will mark the view as an accessibility heading
     * @param view the view which will be marked as a accessibility heading
     */
    @SuppressLint("InlinedApi")
    fun makeHeading(view: View) {
        view.isAccessibilityHeading = true
    }

    /**
     * This method will request a screen reader for a manual announcement of a view
     * @param container the container's root view which will report this announcement to screen reader
     * @param view the view which is have updated
     * @param announcement the text that the screen reader will announce
     */
    fun requestAnnouncement(container: ViewGroup?, view: View, announcement: String?) {
        // Because of the cache, the enabled check may be up to 5 seconds stale.
        if (!isAccessibilityEnabled(container?.context) || announcement.isNullOrEmpty()) {
            return
        }

        val accessibilityEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)

        view.onInitializeAccessibilityEvent(accessibilityEvent)
        accessibilityEvent.text.add(announcement)
        // Cleared so the screen reader speaks the announcement text and not the view's
        // description.
        accessibilityEvent.contentDescription = null
        container?.requestSendAccessibilityEvent(view, accessibilityEvent)
    }

    /**
     * This method will send an event to the screen reader as a notification about a change to the interface
     * @param container the view which is have updated
     * @param event the type of the event
     */
    fun sendEvent(container: View?, event: Int) {
        container?.sendAccessibilityEvent(event)
    }
}
