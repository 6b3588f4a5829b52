/*
 * Base for intent-driven work run on a thread. It holds the context and intent, and run() gives
 * the thread a Looper if it has none before calling the subclass's runAction.
 */
package com.tallenex.customerconnectsdk.servicerunnables;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

public abstract class ServiceRunnable implements Runnable {
    public final Context context;
    public final Intent intent;

    public ServiceRunnable(Context c, Intent i){
        context = c;
        intent = i;
    }

    @Override
    public void run() {
        if(Looper.myLooper() == null){
            Looper.prepare();
        }
        runAction();
    }

    public abstract void runAction();
}
