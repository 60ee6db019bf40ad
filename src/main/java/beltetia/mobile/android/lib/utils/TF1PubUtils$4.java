package beltetia.mobile.android.lib.utils;

import android.app.Activity;

import com.appnexus.oas.mobilesdk.XInterstitialAdDialog;

class TF1PubUtils$4
  implements Runnable
{
  final TF1PubUtils utils;
  final Activity activity;
  final String queryString;
  
  TF1PubUtils$4(TF1PubUtils utils, Activity activity, String queryString)
  {
    this.utils = utils;
    this.activity = activity;
    this.queryString = queryString;
  }
  
  /**
   * Requests and shows an interstitial for the site and section slot, with queryString passed on
   * the request.
   */
  public void run()
  {
    XInterstitialAdDialog ad = new XInterstitialAdDialog(this.activity, "adserver.example", this.utils.getAdSite() + "." + this.utils.getAdSection() + ".APPLI.ANDROID/murduson", TF1PubUtils.TF1Position.Intersitiel.getPos(), this.queryString, null);
    
    // Clicks open in the external browser, which calls onBrowserOpen and so closes the dialog.
    ad.getAdSlotConfiguration().setOpenInExternalBrowser(true);
    ad.setAdClickListener(new TF1PubUtils$4$1(this, ad));
    ad.show();
  }
}
