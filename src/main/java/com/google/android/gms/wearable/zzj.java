package com.google.android.gms.wearable;

/**
 * Both callbacks are empty, so events are ignored unless a subclass overrides them.
 */
public abstract class zzj extends WearableListenerService implements zza.zza_2, zzc.zza {
    // No-op by default; subclasses override the callbacks they need.
    @Override
    public void zza(zzb event) {
    }

    @Override
    public void zza(zzd event) {
    }
}
