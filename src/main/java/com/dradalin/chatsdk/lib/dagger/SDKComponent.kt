/*
 * Dagger component, scoped @Singleton to match the scoped providers of SDKModule, through which
 * SDK classes reach one shared object graph. The no-argument methods hand out graph objects
 * directly, such as the application Context, the config state flow and the coroutine scope. Each
 * inject overload fills the @Inject members of one SDK class that the framework or a caller
 * creates itself.
 */
package com.dradalin.chatsdk.lib.dagger

import android.content.Context

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPChatInstead
import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.activities.ASAPPChatActivity
import com.dradalin.chatsdk.activities.BaseASAPPActivity
import com.dradalin.chatsdk.fragments.ASAPPComponentViewDialogFragment
import com.dradalin.chatsdk.push.service.PersistentNotificationService
import com.dradalin.chatsdk.views.chat.ASAPPChatMessagesView
import com.dradalin.chatsdk.views.chat.ChatInsteadBottomSheetFragment
import com.dradalin.chatsdk.views.chat.quickreply.QuickReplyListView

import dagger.Component

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
@Component(modules = [SDKModule::class])
internal interface SDKComponent {
    fun context(): Context

    fun asapp(): ASAPP

    fun configStateFlow(): MutableStateFlow<ASAPPConfig>

    fun coroutineScope(): CoroutineScope

    fun inject(asappComponentViewDialogFragment: ASAPPComponentViewDialogFragment)

    fun inject(quickReplyListView: QuickReplyListView)

    fun inject(asappChatMessagesView: ASAPPChatMessagesView)

    fun inject(asappChatActivity: ASAPPChatActivity)

    fun inject(asappChatInstead: ASAPPChatInstead)

    fun inject(asapp: ASAPP)

    fun inject(baseASAPPActivity: BaseASAPPActivity)

    fun inject(asappChatActivity: PersistentNotificationService)

    fun inject(chatInsteadBottomSheetFragment: ChatInsteadBottomSheetFragment)
}
