package beltetia.mobile.android.lib.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.appnexus.oas.mobilesdk.IReceiveAd;
import com.appnexus.oas.mobilesdk.errorhandler.XAdException;

/**
 * Load callbacks for the banner added to the parent container.
 */
class TF1PubUtils$5$1 implements IReceiveAd
{
  final TF1PubUtils$5 task;
  final ViewGroup parent;
  
  TF1PubUtils$5$1(TF1PubUtils$5 task, ViewGroup parent)
  {
    this.task = task;
    this.parent = parent;
  }
  
  public void xAdFailed(View view, XAdException exception)
  {
    Log.e(TF1PubUtils.getTag(), "XFP : Error : " + exception.getMessage());
    // The view can be null on failure. It is removed only while it is still attached to this
    // parent.
    if ((view != null) && (this.parent.equals(view.getParent()))) {
      this.parent.removeView(view);
    }
  }
  
  public void xAdLoaded(View view)
  {
    Log.d(TF1PubUtils.getTag(), "XFP : xAdLoaded() : The ad was loaded successfully");
  }
  
  public boolean xAdShouldDisplay(View view, WebView w, String html)
  {
    // No html, or html holding an empty src attribute, is refused, and then the next-banner time
    // is left unchanged.
    boolean retour = (html != null) && (!html.contains("src=\"\""));
    
    Log.d(TF1PubUtils.getTag(), "XFP : xAdShouldDisplay() : xAdShouldDisplay method called. HTML : " + html);
    if (retour) {
      // next banner not before 20 minutes
      Utils.config.setTF1NextBandeauDisplay(System.currentTimeMillis() + 1200000L);
    }
    return retour;
  }
}
