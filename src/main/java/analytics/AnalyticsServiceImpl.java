/*
 * Wraps a MeasurementSdk as one shared AnalyticsService and forwards events, user properties and
 * listener registrations to it only after the static checks in zzc pass. getInstance builds that
 * single instance lazily under double-checked locking. It passes the SDK a one-entry Bundle that
 * holds the data-collection default, but only for the default app. Listener wrappers are kept per
 * origin in a concurrent map that registerListener writes and hasListener reads, so each origin
 * maps to at most one wrapper.
 */
package analytics;

import appcore.CoreApp;
import appcore.DataCollectionChange;

import events.EventSubscriber;

import gmscommon.Checks;

import measurement.MeasurementSdk;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzez;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsServiceImpl implements AnalyticsService {
    /**
     * Volatile so the unlocked null test in getInstance sees an instance that another thread has
     * fully built and published.
     */
    private static volatile AnalyticsService instance;
    final MeasurementSdk appMeasurement;
    /**
     * Maps an origin string to the wrapper that registerListener created for it. It is concurrent
     * so that lookups and registrations from different threads need no class lock.
     */
    final Map listeners;
    AnalyticsServiceImpl(
            final MeasurementSdk measurementSdk) {
        // Rejects a null SDK at construction, so the field that every forwarding method uses is
        // never null.
        Checks.checkNotNull(measurementSdk);
        appMeasurement = measurementSdk;
        listeners = new ConcurrentHashMap();
    }

    public static AnalyticsService getInstance(final CoreApp app, final Context context, final EventSubscriber subscriber) {
        Checks.checkNotNull(app);
        Checks.checkNotNull(context);
        Checks.checkNotNull(subscriber);
        Checks.checkNotNull(context.getApplicationContext());
        // The first test skips the lock once the instance exists. The second test, inside the
        // lock, stops two racing threads from each building an SDK.
        if (instance == null) {
            synchronized (AnalyticsServiceImpl.class) {
                if (instance == null) {
                    // Capacity one because the only key ever put in it is the data-collection
                    // flag.
                    final Bundle bundle = new Bundle(1);
                    // Only the default app subscribes to data-collection changes and passes its
                    // flag; for any other app the bundle reaches the SDK empty.
                    if (app.isDefaultApp()) {
                        subscriber.subscribe(DataCollectionChange.class, Runnable::run, event -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    // The instance field is assigned only after the wrapper is fully constructed
                    // around the built SDK.
                    instance = new AnalyticsServiceImpl(zzez.zza(context, bundle).zzb());
                }
            }
        }
        return instance;
    }

    private final boolean hasListener(final String origin) {
        // True only for a non-empty origin that already has a stored wrapper; a null origin throws
        // NullPointerException from isEmpty.
        if (!origin.isEmpty() && listeners.containsKey(origin) && listeners.get(origin) != null) {
            return true;
        }
        return false;
    }

    @Override
    public void logEvent(final String origin, final String name, final Bundle bundle) {
        // A null bundle is replaced by a new empty one, so the checks and the SDK always receive a
        // bundle.
        Object eventParams;
        if (bundle == null) {
            eventParams = new Bundle();
        } else {
            eventParams = bundle;
        }
        // All three zzc checks on origin, name and params must pass; otherwise the event is
        // dropped without any error.
        if (com.google.firebase.analytics.connector.internal.zzc.zza(origin) && com.google.firebase.analytics.connector.internal.zzc.zzb(name, (Bundle) eventParams) && com.google.firebase.analytics.connector.internal.zzc.zze(origin, name, (Bundle) eventParams)) {
            // For "clx" with "_ae", "_r" is set to 1 before forwarding. When the caller passed a
            // bundle, this writes into that same bundle.
            if ("clx".equals(origin) && "_ae".equals(name)) {
                ((Bundle) eventParams).putLong("_r", 1L);
            }
            appMeasurement.logEvent(origin, name, (Bundle) eventParams);
        }
    }

    // Only "fiam" and "clx" origins get a listener, and only one per origin.
    @Override
    public AnalyticsService.ListenerHandle registerListener(final String origin, final AnalyticsService.Listener listener) {
        Checks.checkNotNull(listener);
        // Returns null if the origin fails the zzc check, already has a listener, or is neither
        // "fiam" nor "clx". A non-null handle means a wrapper was stored.
        if (com.google.firebase.analytics.connector.internal.zzc.zza(origin)) {
            if (!hasListener(origin)) {
                final MeasurementSdk appMeasurement = this.appMeasurement;
                Object registered;
                if ("fiam".equals(origin)) {
                    registered = new com.google.firebase.analytics.connector.internal.zze(appMeasurement, listener);
                } else if ("clx".equals(origin)) {
                    registered = new com.google.firebase.analytics.connector.internal.zzg(appMeasurement, listener);
                } else {
                    registered = null;
                }
                if (registered != null) {
                    // Once stored, hasListener returns true for this origin, which blocks any
                    // further registration for it.
                    listeners.put(origin, registered);
                    // The handle is an empty anonymous object with no link to the stored wrapper.
                    return new AnalyticsService.ListenerHandle() {};
                }
            }
        }
        return null;
    }

    @Override
    public void setUserProperty(final String origin, final String name, final Object value) {
        // Both zzc checks cover only origin and name; the value is forwarded unchecked.
        if (com.google.firebase.analytics.connector.internal.zzc.zza(origin) && com.google.firebase.analytics.connector.internal.zzc.zzd(origin, name)) {
            appMeasurement.setUserProperty(origin, name, value);
        }
    }
}
