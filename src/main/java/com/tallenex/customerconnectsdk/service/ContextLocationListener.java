/*
 * Base LocationListener that holds the given Context weakly, so a subclass can reach it without
 * keeping it alive.
 */
package com.tallenex.customerconnectsdk.service;

import android.content.Context;
import android.location.LocationListener;

import java.lang.ref.WeakReference;

public abstract class ContextLocationListener implements LocationListener {
    WeakReference contextRef;

    public ContextLocationListener(Context context) {
        contextRef = new WeakReference(context);
    }
}
