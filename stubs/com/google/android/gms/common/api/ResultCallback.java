// Plain stand-in for Google Play services' ResultCallback (the Cast SDK is not rebuilt).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
