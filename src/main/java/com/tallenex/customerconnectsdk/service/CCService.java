/*
 * Runs as a started, non-bindable service that brings up phone-state monitoring, car-connection
 * observation and a screen on/off receiver, and tears them down on destroy. onCreate loads the
 * saved configuration first. Each onStartCommand calls startService, which performs the setup only
 * once, guarded by serviceStarted. Returning START_STICKY, and setting an alarm when the task is
 * removed, both aim to bring the service back after it stops.
 */
package com.tallenex.customerconnectsdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.receivers.ScreenOnOffReceiver;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;
import com.tallenex.customerconnectsdk.util.VersionUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class CCService extends Service {
    private PhoneStateManager ccLocationManager;
    private ScreenOnOffReceiver screenReceiver;
    private final CarConnectionManager carConnectionManager = CarConnectionManager.getInstance();
    /**
     * Set only after setup succeeds; a failed setup leaves it false, so the next start command
     * retries the whole setup.
     */
    private final AtomicBoolean serviceStarted = new AtomicBoolean(false);

    /**
     * While set, onTaskRemoved schedules no restart.
     */
    private final AtomicBoolean serviceStopping = new AtomicBoolean(false);

    /**
     * Synchronized together with the flag check, so two start commands cannot both run the setup.
     */
    private synchronized void startService() {
        if (serviceStarted.get()) {
            CCLog.d(this, "CCService", "SERVICE ALREADY STARTED");
        } else {
            CCLog.d(this, "CCService", "Start Service Invoked");
            try {
                PrefModel.getInstance(this).setServiceStartTime(System.currentTimeMillis());

                ccLocationManager = PhoneStateManager.getInstance();
                ccLocationManager.init(this);

                // The car observer has its own catch, so a failure there still lets the screen
                // receiver be registered and the start count as successful.
                try {
                    carConnectionManager.attachObserverAsync(this);
                } catch (Throwable e) {
                    CCLog.e(this, "CCService", "CCService.startService Error initializing carConnectionManager", e);
                }

                // The receiver listens for unlock (USER_PRESENT) and screen off; onDestroy
                // unregisters it.
                IntentFilter screenFilter = new IntentFilter();
                screenFilter.addAction(Intent.ACTION_USER_PRESENT);
                screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
                screenReceiver = new ScreenOnOffReceiver();
                registerReceiver(screenReceiver, screenFilter);

                CCLog.d(this, "CCService", "Start Service Completed");
                serviceStarted.set(true);
            } catch (Throwable ex) {
                CCLog.e(this, "CCService", "startService ERROR: ", ex);
                CrashlyticsLogger.recordException(ex);
                serviceStarted.set(false);
            }
            CCLog.d(this, "CCService", "start service");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Touched here so the singleton exists before any start command; the saved configuration
        // is also loaded before startService runs.
        MccMncManager.getInstance();
        ConfigurationManager.getInstance().loadFromSharedPref(this);
        try {
            CCLog.d(this, "CCService", "version:  " + VersionUtils.currentVersionStr(this));
        } catch (Throwable ex) {
            CCLog.e(getApplicationContext(), "CCService", "onCreate ERROR", ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CCLog.d(this, "CCService", "on service destroy");

        // Each teardown step has its own catch, so one failure does not skip the others.
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception ex) {
            CCLog.e(getApplicationContext(), "CCService", "onDestroy ERROR: " + ex.getMessage());
        }

        try {
            // Location cleanup goes through LocationFactory rather than through the
            // ccLocationManager field.
            LocationFactory.getInstance().getLocationManager(this).onDestroy();
        } catch (Exception ex) {
            CCLog.e(getApplicationContext(), "CCService", "onDestroy ERROR with ccLocationManager.onDestroy(): " + ex.getMessage());
        }

        try {
            carConnectionManager.detachObserverAsync(this);
        } catch (Throwable ex) {
            CCLog.e(getApplicationContext(), "CCService", "onDestroy ERROR with carConnectionManager.remove(): " + ex.getMessage());
        }
    }

    @Override
    public void onLowMemory() {
        CCLog.w(this, "CCService", "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CCLog.i(this, "CCService", "CCService onStartCommand");
        try {
            startService();
        } catch (Throwable t) {
            CCLog.e(getApplicationContext(), "CCService", "Error starting CCService!", t);
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, and this method does not read it.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        CCLog.d(this, "CCService", "onTaskRemoved");
        try {
            // Schedules this service to start again 5000 ms of elapsed time after the task is
            // removed, waking the device; the PendingIntent uses request code 1 and is one-shot
            // and immutable.
            if (!serviceStopping.get()) {
                Intent intent = new Intent(getApplicationContext(), this.getClass());
                intent.setPackage(this.getPackageName());
                PendingIntent pendingIntent = PendingIntent.getService(
                        getApplicationContext(),
                        1,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                );
                AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                alarmService.set(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 5000L,
                        pendingIntent
                );
            }
        } catch (Exception e) {
            CCLog.e(this, "CCService", "onTaskRemoved Error", e);
        }
        super.onTaskRemoved(rootIntent);
    }
}
