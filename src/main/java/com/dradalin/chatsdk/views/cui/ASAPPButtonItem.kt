/*
 * Describes a chat button read from JSON: its title, a required action, an optional icon and a
 * transient flag. fromJSON logs and returns null, rather than throwing, when the title or action
 * is missing. The two properties at the end just forward to the action.
 */
package com.dradalin.chatsdk.views.cui

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.actions.ASAPPAction
import com.dradalin.chatsdk.models.ASAPPIcon
import org.json.JSONObject

data class ASAPPButtonItem(
    val title: String,
    val action: ASAPPAction,
    val icon: ASAPPIcon?,
    val isTransient: Boolean
) {

    companion object {
        private val TAG = ASAPPButtonItem::class.java.simpleName

        fun fromJSON(
            json: JSONObject?,
            defaultTransientValue: Boolean = false
        ): ASAPPButtonItem? {
            if (json == null) {
                return null
            }

            // "title" is tried first, then "label", and empty strings count as missing. For
            // example, {"label":"Pay"} gives the title Pay.
            val title = json.optString("title").takeIf { !it.isNullOrEmpty() } ?:
                    json.optString("label").takeIf { !it.isNullOrEmpty() } ?:
                    run {
                        ASAPPLog.d(TAG, "ButtonItem is missing title. Returning null.")
                        return null
                    }

            val actionObject = json.optJSONObject("action")
                ?: json.optJSONObject("value")
                ?: run {
                    ASAPPLog.d(TAG, "ButtonItem is missing value map. Returning null.")
                    return null
                }

            // An action object that is present but that ASAPPAction.fromJSON rejects also drops
            // the whole item.
            val action = ASAPPAction.fromJSON(actionObject) ?: run {
                ASAPPLog.d(TAG, "Missing action. Returning null")
                return null
            }

            val icon = ASAPPIcon.fromJSONObject(json.optJSONObject("icon"))
            // The caller's default is used only when the key is absent.
            val isTransient = json.optBoolean("isTransient", defaultTransientValue)

            return ASAPPButtonItem(title, action, icon, isTransient)
        }
    }

    val leavesApp: Boolean
        get() = action.leavesApp()

    val isPerformImmediately: Boolean
        get() = action.performImmediately
}
