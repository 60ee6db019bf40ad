// Plain stand-in for Google Play services' wearable listener service (what zzj extends): a
// service that receives no wearable events, since no wearable is connected here.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
