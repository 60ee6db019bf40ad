// Plain stand-in for the AppNexus OAS mobile SDK's IReceiveAd (the ad service is not rebuilt).
package com.appnexus.oas.mobilesdk;

import android.view.View;
import android.webkit.WebView;

import com.appnexus.oas.mobilesdk.errorhandler.XAdException;

public interface IReceiveAd {
    void xAdFailed(View view, XAdException exception);

    void xAdLoaded(View view);

    boolean xAdShouldDisplay(View view, WebView webView, String html);
}
