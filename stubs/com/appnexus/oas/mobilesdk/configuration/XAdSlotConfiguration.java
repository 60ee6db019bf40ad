// Plain stand-in for the AppNexus OAS mobile SDK's ad slot settings (the ad service is not rebuilt): the settings are kept, nothing reads them.
package com.appnexus.oas.mobilesdk.configuration;

public class XAdSlotConfiguration {
    private boolean scalable;
    private boolean maintainAspectRatio;
    private boolean openInExternalBrowser;

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setMaintainAspectRatio(boolean maintainAspectRatio) {
        this.maintainAspectRatio = maintainAspectRatio;
    }

    public void setOpenInExternalBrowser(boolean openInExternalBrowser) {
        this.openInExternalBrowser = openInExternalBrowser;
    }
}
