package com.lanradex.mt.myfarm.Background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Keep-alive service started by every drawer: sticky, so the system restarts it (and keeps the
// app's process around for the MyReciver reminder alarm) after it has been killed.
public class YourService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
