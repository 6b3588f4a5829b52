/*
 * Holds one component-view attachment: an optional title, buttons, metadata converted to a Gson
 * object, and a root Component tree built with this instance as its container.
 * refreshWithNewContent re-parses JSON and copies only the title and root into this object, then
 * notifies the single registered listener. Buttons and metadata keep their first parsed values.
 * Required-input checks and form values are read through the root view's children adapter.
 */
package com.dradalin.chatsdk.srs

import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

class SRSComponentData private constructor(val metadata: JsonObject?, override val shouldAnimate: Boolean = false) : SRSAttachmentInterface {
    var title: String? = null
        private set
    var buttons: List<ASAPPButtonItem> = listOf()
    var rootComponent: Component? = null
        private set
    override val type = SRSAttachmentInterface.Type.COMPONENT_VIEW

    fun refreshWithNewContent(content: JSONObject?) {
        // Null content changes nothing and fires no callback. The listener receives the newly
        // parsed instance, not this one.
        fromJSON(content)?.let {
            this.rootComponent = it.rootComponent
            this.title = it.title
            listener?.onRefreshData(it)
        }
    }

    fun interface Listener {
        fun onRefreshData(srsComponentData: SRSComponentData)
    }

    /**
     * Only one listener is held, and each call to set it replaces the previous one.
     */
    private var listener: Listener? = null

    @JvmSynthetic
    fun setOnRefreshDataListener(listener: Listener) {
        this.listener = listener
    }

    companion object {
        private fun buttonsFromJSON(jsonArray: JSONArray?): List<ASAPPButtonItem> {
            jsonArray?.run {
                val buttonsList = arrayListOf<ASAPPButtonItem>()
                for (i in 0 until length()) {
                    ASAPPButtonItem.fromJSON(optJSONObject(i))?.let {
                        buttonsList.add(it)
                    }
                }
                return buttonsList
            } ?: return listOf()
        }

        @JvmSynthetic
        internal fun fromJSON(jsonObject: JSONObject?, shouldAnimate: Boolean? = false): SRSComponentData? {
            jsonObject ?: return null
            val componentJSON = jsonObject.optJSONObject("root")
            val buttonsJSON = jsonObject.optJSONArray("buttons")
            // optString gives "" for a missing key, which is turned into a null title below.
            val title = jsonObject.optString("title")
            val metadata = ASAPPUtil.orgJSONObjectToJsonObject(jsonObject.optJSONObject("metadata"))

            // The instance is created before the root is parsed so that Component.fromJSON can
            // take it as the container.
            val self = SRSComponentData(metadata, shouldAnimate ?: false)
            self.title = if (title.isNullOrEmpty()) null else title
            self.buttons = buttonsFromJSON(buttonsJSON)
            self.rootComponent = Component.fromJSON(componentJSON, self)

            return self
        }
    }

    /**
     * This is true when there is no root view or the root view is not a group.
     */
    val areAllRequiredInputsFilled: Boolean
        get() = ((rootComponent?.view as? ASAPPViewGroupInterface)?.childrenAdapter)?.areAllRequiredInputsFilled
            ?: true

    /**
     * This is null when the root has no view or that view is not a group.
     */
    val inputFieldsWithNameAndValue: Map<String, Any>?
        get() = rootComponent?.view?.let {
            (it as? ASAPPViewGroupInterface)?.childrenAdapter?.inputFieldsWithNameAndValue
        }
}
