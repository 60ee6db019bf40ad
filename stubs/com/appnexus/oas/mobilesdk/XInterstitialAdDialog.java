// Plain stand-in for the AppNexus OAS mobile SDK's XInterstitialAdDialog (the ad service is not rebuilt): there is never an ad, so showing it displays nothing.
package com.appnexus.oas.mobilesdk;

import android.app.Activity;

import com.appnexus.oas.mobilesdk.configuration.XAdSlotConfiguration;

public class XInterstitialAdDialog {
    private final XAdSlotConfiguration configuration = new XAdSlotConfiguration();
    private IAdClickListener clickListener;

    public XInterstitialAdDialog(Activity activity, String domainName, String sitePage, String position, String query, String keywords) {
    }

    public XAdSlotConfiguration getAdSlotConfiguration() {
        return configuration;
    }

    /**
     * The listener is kept but never called.
     */
    public void setAdClickListener(IAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
    }

    public void cancel() {
    }
}
