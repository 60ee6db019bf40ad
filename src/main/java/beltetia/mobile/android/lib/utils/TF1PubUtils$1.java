package beltetia.mobile.android.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an ad's container once its page has loaded, and sends link clicks out of the WebView.
 */
class TF1PubUtils$1
  extends WebViewClient
{
  final TF1PubUtils utils;
  final TF1PubUtils.TF1Pub pub;
  final Activity activity;
  
  TF1PubUtils$1(TF1PubUtils utils, TF1PubUtils.TF1Pub pub, Activity activity)
  {
    this.utils = utils;
    this.pub = pub;
    this.activity = activity;
  }
  
  public void onPageFinished(WebView view, String url)
  {
    // The visibility check means this runs only on the first load that finishes while the
    // container is hidden. 0 is View.VISIBLE.
    if ((this.pub.parent != null) && (this.pub.parent.getVisibility() != 0))
    {
      this.pub.parent.setVisibility(0);
      if (this.pub.getPosition() == TF1PubUtils.TF1Position.Intersitiel)
      {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        // FLAG_FULLSCREEN
        lp.flags |= 0x400;
        this.activity.getWindow().setAttributes(lp);
        
        this.pub.activity = this.activity;
      }
      this.utils.sendTracking(this.pub, TF1PubUtils$TrackingEvent.Show);
      if (this.pub.getDureeAffichageMax() > 0)
      {
        // The maximum duration is in seconds, so 15 becomes a 15000 ms delay.
        this.pub.parent.postDelayed(new TF1PubUtils$1$1(this), this.pub.getDureeAffichageMax() * 1000);
      }
    }
  }
  
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Returning true with no container stops the WebView from loading the link at all.
    if (this.pub.parent == null) {
      return true;
    }
    Log.d(TF1PubUtils.getTag(), "Url appelée : " + url);
    
    // "tracking?target" : the part before '?' is a tracking url, the rest is the target
    boolean track = false;
    String intentUri = url;
    int pos = url.indexOf('?');
    if (pos > -1) {
      if (url.indexOf(':', pos) > -1)
      {
        new TF1PubUtils$1$2(this, url.substring(0, pos)).start();
        intentUri = url.substring(pos + 1);
        track = true;
      }
    }
    boolean retour = true;
    // Clicks open in another app unless this is an untimed interstitial with no tracking, which
    // keeps the default WebView handling.
    if ((track) || (this.pub.getPosition() != TF1PubUtils.TF1Position.Intersitiel) || (this.pub.getDureeAffichageMax() > 0)) {
      try
      {
        Intent intent = new Intent(Intent.parseUri(intentUri, 0));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With component and selector cleared and CATEGORY_BROWSABLE added, only apps that accept
        // browser links can receive the parsed intent.
        intent.setComponent(null);
        intent.setSelector(null);
        this.pub.parent.getContext().startActivity(intent);
        retour = true;
      }
      catch (Throwable e)
      {
        Log.e(TF1PubUtils.getTag(), "", e);
        // Errors are only logged. True is still returned, so the WebView never loads the url
        // itself.
        retour = true;
      }
    } else {
      retour = super.shouldOverrideUrlLoading(view, url);
    }
    return retour;
  }
}
