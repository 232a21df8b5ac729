/*
 * A background service that listens for screen-on broadcasts and runs AdPushManager actions chosen
 * by the flags of each start intent. UserOperationReceiver puts the action in the intent flags: 1
 * refreshes, 2 shows, and 3 refreshes and shows. onStartCommand reads the action back out. The
 * scheduler is created in onCreate and released in onDestroy, after which the service starts
 * itself again.
 */
package com.quarolor.ad;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.quarolor.contacts.AppConfig;

public class ModerateService extends Service {
    AdPushManager scheduler;
    private UserOperationReceiver receiver;
    private int lightScreenNum;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        receiver = new UserOperationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered at runtime, because Android delivers screen-on broadcasts only to receivers
        // registered in code.
        registerReceiver(receiver, filter);
        AppConfig.serviceStartTime = System.currentTimeMillis();
        try {
            // If creating the scheduler throws an Error, the service stops itself and scheduler
            // stays null.
            scheduler = AdPushManager.getInstance(this);
            super.onCreate();
        } catch (Error e) {
            stopSelf();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver must be unregistered before the service goes away, or Android reports a
        // leaked receiver.
        unregisterReceiver(receiver);
        if (scheduler != null) {
            scheduler.release();
            scheduler = null;
        }
        // starts the service again once it is destroyed
        Intent intent = new Intent(getApplicationContext(), ModerateService.class);
        intent.setFlags(4);
        startService(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A start with a null intent stops the service instead of running an action.
        if (intent == null) {
            stopSelf();
            return;
        }
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // the intent flags carry the action requested by UserOperationReceiver
        switch (intent.getFlags()) {
            // Flag values other than 1, 2 and 3 do nothing.
            case 1: {
                scheduler.refreshPush(getApplicationContext());
                break;
            }
            case 2: {
                lightScreenNum = AppConfig.Preferences.getInt(
                        "LightScreenNum", 0);
                // Passes for the default count of 0 and any stored count above -1.
                if (lightScreenNum >= -1) {
                    scheduler.showPush();
                }
                break;
            }
            case 3: {
                lightScreenNum = AppConfig.Preferences.getInt(
                        "LightScreenNum", 0);
                if (lightScreenNum >= -1) {
                    scheduler.refreshAndShow(getApplicationContext());
                }
                break;
            }
            default:
                break;
        }
        // Not sticky: if the system kills the service, it is not recreated with a null intent.
        return Service.START_NOT_STICKY;
    }
}
