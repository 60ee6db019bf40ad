// Plain stand-in for a Google Play services wearable event type.
package com.google.android.gms.wearable;

public class zzd {
}
