package com.dradalin.chatsdk.views.chat

import com.dradalin.chatsdk.views.cui.ASAPPButtonItem

/**
 * Tap on a message button: the button and whether it sits inside an inline form.
 */
typealias MessageButtonCallbackFun = (ASAPPButtonItem, Boolean) -> Unit
