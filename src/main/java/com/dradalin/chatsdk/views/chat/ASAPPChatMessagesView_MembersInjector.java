/*
 * Fills four fields of an already constructed ASAPPChatMessagesView instead of constructing one:
 * store, componentViewFactory, chatRepository and customLayoutManager. injectMembers resolves each
 * typed provider and hands the value to a static inject method. That method assigns the field
 * directly, so those fields must be visible from this package.
 */
package com.dradalin.chatsdk.views.chat;

import com.dradalin.chatsdk.chatmessages.ASAPPChatMessagesViewCustomLayoutManager;
import com.dradalin.chatsdk.components.ComponentViewFactory;
import com.dradalin.chatsdk.repository.ChatRepository;
import com.dradalin.chatsdk.state.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ASAPPChatMessagesView_MembersInjector implements MembersInjector<ASAPPChatMessagesView> {
    private final Provider<ChatRepository> chatRepositoryProvider;
    private final Provider<ComponentViewFactory> componentViewFactoryProvider;
    private final Provider<ASAPPChatMessagesViewCustomLayoutManager> customLayoutManagerProvider;
    private final Provider<Store> storeProvider;

    /**
     * These providers are generic and all four types differ, so passing them in the wrong order is
     * a compile error, unlike the raw factories.
     */
    public ASAPPChatMessagesView_MembersInjector(Provider<Store> storeProvider, Provider<ComponentViewFactory> componentViewFactoryProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<ASAPPChatMessagesViewCustomLayoutManager> customLayoutManagerProvider) {
        this.storeProvider = storeProvider;
        this.componentViewFactoryProvider = componentViewFactoryProvider;
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.customLayoutManagerProvider = customLayoutManagerProvider;
    }

    public static MembersInjector<ASAPPChatMessagesView> create(Provider<Store> storeProvider, Provider<ComponentViewFactory> componentViewFactoryProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<ASAPPChatMessagesViewCustomLayoutManager> customLayoutManagerProvider) {
        return new ASAPPChatMessagesView_MembersInjector(storeProvider, componentViewFactoryProvider, chatRepositoryProvider, customLayoutManagerProvider);
    }

    /**
     * Each static inject method sets one field on its own and overwrites any value already there.
     * It can be used without any providers.
     */
    public static void injectChatRepository(ASAPPChatMessagesView instance, ChatRepository chatRepository) {
        instance.chatRepository = chatRepository;
    }

    public static void injectComponentViewFactory(ASAPPChatMessagesView instance, ComponentViewFactory componentViewFactory) {
        instance.componentViewFactory = componentViewFactory;
    }

    public static void injectCustomLayoutManager(ASAPPChatMessagesView instance, ASAPPChatMessagesViewCustomLayoutManager customLayoutManager) {
        instance.customLayoutManager = customLayoutManager;
    }

    public static void injectStore(ASAPPChatMessagesView instance, Store store) {
        instance.store = store;
    }

    @Override
    public void injectMembers(ASAPPChatMessagesView instance) {
        // Fields are set in the order store, component view factory, chat repository, layout
        // manager, with each provider resolved once. A second injectMembers call replaces all four
        // values.
        injectStore(instance, this.storeProvider.get());
        injectComponentViewFactory(instance, this.componentViewFactoryProvider.get());
        injectChatRepository(instance, this.chatRepositoryProvider.get());
        injectCustomLayoutManager(instance, this.customLayoutManagerProvider.get());
    }
}
