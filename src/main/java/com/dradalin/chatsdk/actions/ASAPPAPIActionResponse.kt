/*
 * Wraps one server reply to an API action: fromJSON reads the "type" string into Type and hands
 * the "content" object to the constructor, whose init fills at most one of view, finishAction or
 * error. ERROR content becomes an ASAPPAPIActionResponseError, FINISH content is parsed again as
 * an action, and every other type, UNKNOWN included, keeps the raw content as view.
 */
package com.dradalin.chatsdk.actions

import org.json.JSONObject

class ASAPPAPIActionResponse internal constructor(val type: Type, content: JSONObject?) {

    var view: JSONObject? = null
        private set
    var finishAction: ASAPPActionFinish? = null
        private set
    var error: ASAPPAPIActionResponseError? = null
        private set

    init {
        // With no content object all three properties stay null.
        content?.let {
            when (type) {
                ASAPPAPIActionResponse.Type.ERROR -> error = ASAPPAPIActionResponseError(it)
                ASAPPAPIActionResponse.Type.FINISH -> {
                    // The content must itself be an action object with its own type and content,
                    // e.g. {"type":"finish","content":{...}}; a parsed action of any other type
                    // leaves finishAction null.
                    ASAPPAction.fromJSON(it)?.let { action ->
                        if (action.type == ASAPPAction.Type.FINISH) {
                            finishAction = action as ASAPPActionFinish
                        }
                    }
                }
                else -> view = content
            }
        }
    }

    enum class Type {
        UNKNOWN,
        FINISH,
        REFRESH_VIEW,
        COMPONENT_VIEW,
        ERROR;


        companion object {
            /**
             * A missing "type" arrives as the empty string from optString and maps to UNKNOWN.
             */
            fun fromString(typeString: String): Type {
                return when (typeString) {
                    "refreshView" -> REFRESH_VIEW
                    "finish" -> FINISH
                    "error" -> ERROR
                    "componentView" -> COMPONENT_VIEW
                    else -> UNKNOWN
                }
            }
        }
    }

    companion object {

        fun fromJSON(json: JSONObject?): ASAPPAPIActionResponse? {
            return json?.let {
                val type = Type.fromString(
                    it.optString("type")
                )
                val content = it.optJSONObject("content")
                ASAPPAPIActionResponse(type, content)
            }
        }
    }
}
