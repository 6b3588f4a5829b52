package com.tallenex.customerconnectsdk.service;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.tallenex.customerconnectsdk.util.CCLog;

/**
 * Follows the car connection of the device: 0 not connected, 1 native (Android Automotive),
 * 2 projection (Android Auto car mode). The value is published through a LiveData that a
 * CarConnectObserver, attached while the service or a job runs, stores in prefs for the tests.
 */
public class CarConnectionManager {

    private static final String LOGTAG = "CarConnectionManager";

    private static final CarConnectionManager instance = new CarConnectionManager();

    private final MutableLiveData<Integer> connectionType = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CarConnectObserver observer;
    private BroadcastReceiver carModeReceiver;

    private CarConnectionManager() {
    }

    public static CarConnectionManager getInstance() {
        return instance;
    }

    static int currentConnectionType(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm != null && pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
            return 1;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR) {
            return 2;
        }
        return 0;
    }

    /**
     * Attaches the observer on the main thread (LiveData needs it) and starts following car mode
     * changes. A second attach while attached does nothing.
     */
    public void attachObserverAsync(Context context) {
        Context appContext = context.getApplicationContext();
        mainHandler.post(() -> {
            try {
                if (observer != null) {
                    return;
                }
                observer = new CarConnectObserver(appContext);
                carModeReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        connectionType.setValue(currentConnectionType(c));
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction(UiModeManager.ACTION_ENTER_CAR_MODE);
                filter.addAction(UiModeManager.ACTION_EXIT_CAR_MODE);
                appContext.registerReceiver(carModeReceiver, filter);
                connectionType.setValue(currentConnectionType(appContext));
                connectionType.observeForever(observer);
            } catch (Throwable t) {
                CCLog.e(appContext, LOGTAG, "attachObserverAsync ERROR", t);
            }
        });
    }

    public void detachObserverAsync(Context context) {
        Context appContext = context.getApplicationContext();
        mainHandler.post(() -> {
            try {
                if (observer != null) {
                    connectionType.removeObserver(observer);
                    observer = null;
                }
                if (carModeReceiver != null) {
                    appContext.unregisterReceiver(carModeReceiver);
                    carModeReceiver = null;
                }
            } catch (Throwable t) {
                CCLog.e(appContext, LOGTAG, "detachObserverAsync ERROR", t);
            }
        });
    }
}
