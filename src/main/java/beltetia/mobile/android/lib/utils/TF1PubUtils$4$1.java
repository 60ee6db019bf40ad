package beltetia.mobile.android.lib.utils;

import android.util.Log;

import com.appnexus.oas.mobilesdk.IAdClickListener;
import com.appnexus.oas.mobilesdk.XAdView;
import com.appnexus.oas.mobilesdk.XInterstitialAdDialog;

/**
 * Cancels the interstitial dialog when its click opens the browser, so the ad is gone when the
 * user comes back.
 */
class TF1PubUtils$4$1 implements IAdClickListener
{
  final TF1PubUtils$4 task;
  final XInterstitialAdDialog dialog;
  
  TF1PubUtils$4$1(TF1PubUtils$4 task, XInterstitialAdDialog dialog)
  {
    this.task = task;
    this.dialog = dialog;
  }
  
  public void onBrowserClose(XAdView adView) {}
  
  public void onBrowserOpen(XAdView adView)
  {
    try
    {
      this.dialog.cancel();
    }
    catch (Exception e)
    {
      Log.e(TF1PubUtils.getTag(), "XFP : Erreur de suppression de l'interstitiel");
    }
  }
  
  public void onLeaveApplication(XAdView adView) {}
}
