// Plain stand-in for the AppNexus OAS mobile SDK's XAdView (the ad service is not rebuilt): an empty view whose every ad request fails with "no ad".
package com.appnexus.oas.mobilesdk;

import android.content.Context;
import android.view.View;

import com.appnexus.oas.mobilesdk.configuration.XAdSlotConfiguration;
import com.appnexus.oas.mobilesdk.errorhandler.XAdException;

public class XAdView extends View {
    private final IReceiveAd receiver;
    private final XAdSlotConfiguration configuration = new XAdSlotConfiguration();

    public XAdView(Context context, IReceiveAd receiver) {
        super(context);
        this.receiver = receiver;
    }

    public XAdSlotConfiguration getAdSlotConfiguration() {
        return configuration;
    }

    /**
     * The arguments are ignored; the SDK's view requests its ad with them.
     */
    public void loadAd(String domainName, String sitePage, String position, String query, String keywords) {
        post(new Runnable() {
            @Override
            public void run() {
                receiver.xAdFailed(XAdView.this, new XAdException("No ad"));
            }
        });
    }
}
