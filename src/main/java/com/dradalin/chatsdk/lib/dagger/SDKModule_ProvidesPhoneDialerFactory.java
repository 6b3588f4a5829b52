/*
 * Provides the module's ASAPPChatInstead.PhoneDialer to Dagger. It has no inputs besides the
 * module, so get() is just a call to the static providesPhoneDialer, which rejects a null dialer
 * with NullPointerException.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.ASAPPChatInstead;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SDKModule_ProvidesPhoneDialerFactory implements Factory {
    private final SDKModule module;

    public SDKModule_ProvidesPhoneDialerFactory(SDKModule module) {
        this.module = module;
    }

    @Override
    public ASAPPChatInstead.PhoneDialer get() {
        return providesPhoneDialer(module);
    }

    public static SDKModule_ProvidesPhoneDialerFactory create(SDKModule module) {
        return new SDKModule_ProvidesPhoneDialerFactory(module);
    }

    public static ASAPPChatInstead.PhoneDialer providesPhoneDialer(SDKModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providesPhoneDialer());
    }
}
