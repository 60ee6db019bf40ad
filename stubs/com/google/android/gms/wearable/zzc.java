// Plain stand-in for Google Play services' wearable callback holder (zzj implements zzc.zza).
package com.google.android.gms.wearable;

public interface zzc {
    interface zza {
        void zza(zzd event);
    }
}
