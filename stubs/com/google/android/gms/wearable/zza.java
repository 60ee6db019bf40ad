// Plain stand-in for Google Play services' wearable callback holder (zzj implements zza_2).
package com.google.android.gms.wearable;

public interface zza {
    interface zza_2 {
        void zza(zzb event);
    }
}
