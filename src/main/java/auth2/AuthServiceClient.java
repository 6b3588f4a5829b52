/*
 * Connects to the Play services auth service through the Flow base class. It supplies the service
 * descriptor, start action, minimum APK version, an extras bundle and the conversion from binder
 * to interface. Sign-in is required only when an account name and auth scopes are both present.
 */
package auth2;

import authapi.AuthApis;
import authapi.AuthOptions;

import gmsapi.ConnectionCallback;
import gmsapi.FailureListener;

import gmscommon.ClientSettings;
import gmscommon.Flow;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

public final class AuthServiceClient extends Flow {
    /**
     * One bundle, created empty with the client, that getServiceExtras returns on every call, so
     * any change to it persists.
     */
    private final Bundle extras = new Bundle();
    public AuthServiceClient(Context context, Looper looper, ClientSettings settings, AuthOptions options, ConnectionCallback connectionCallback, FailureListener failureListener) {
        super(context, looper, 16, settings, connectionCallback, failureListener);
    }

    @Override
    protected final Bundle getServiceExtras() {
        return extras;
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    // Sign-in is needed only when an account is set and the auth API has scopes.
    @Override
    public final boolean requiresSignIn() {
        ClientSettings settings = getClientSettings();
        return !TextUtils.isEmpty(settings.getAccountName()) && !settings.getScopes(AuthApis.API).isEmpty();
    }

    @Override
    protected final IInterface createServiceInterface(final IBinder iBinder) {
        // A null binder yields a null interface instead of a proxy.
        if (iBinder == null) {
            return null;
        }

        // If the binder already holds a local AuthServiceStub for this descriptor, that object is
        // reused. Otherwise a new AuthServiceStub is built around the binder.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
        if (localInterface instanceof AuthServiceStub) {
            return (AuthServiceStub) localInterface;
        } else {
            return new AuthServiceStub(iBinder);
        }
    }
}
