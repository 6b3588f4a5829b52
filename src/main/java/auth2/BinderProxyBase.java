/*
 * Base for binder proxies: it stores a remote binder and its interface descriptor, and returns the
 * binder through IInterface.asBinder.
 */
package auth2;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderProxyBase implements IInterface {
    private final IBinder remoteBinder;
    private final String descriptor;

    protected BinderProxyBase(final IBinder remoteBinder, final String descriptor) {
        this.remoteBinder = remoteBinder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remoteBinder;
    }
}
