// Plain stand-in for the AppNexus OAS mobile SDK's IAdClickListener (the ad service is not rebuilt).
package com.appnexus.oas.mobilesdk;

public interface IAdClickListener {
    void onBrowserClose(XAdView adView);

    void onBrowserOpen(XAdView adView);

    void onLeaveApplication(XAdView adView);
}
