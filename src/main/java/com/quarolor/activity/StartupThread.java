/*
 * Background thread that sets the global started flag if it is still clear and does nothing else.
 */
package com.quarolor.activity;

import com.quarolor.contacts.AppConfig;

final class StartupThread extends Thread {
    final RMutiActivity activity;
    StartupThread(RMutiActivity activity){
        this.activity = activity;
    }
    @Override
    public final void run() {
        if(!AppConfig.started){
            AppConfig.started=true;
        }
    }
}
