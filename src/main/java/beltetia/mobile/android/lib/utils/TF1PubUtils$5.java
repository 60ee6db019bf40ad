package beltetia.mobile.android.lib.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.appnexus.oas.mobilesdk.XAdView;

import beltetia.mobile.android.lib.R;

class TF1PubUtils$5
  implements Runnable
{
  final TF1PubUtils utils;
  final Activity activity;
  final String queryString;
  
  TF1PubUtils$5(TF1PubUtils utils, Activity activity, String queryString)
  {
    this.utils = utils;
    this.activity = activity;
    this.queryString = queryString;
  }
  
  /**
   * Replaces any previous banner in main_content with a new one and removes it after 30 seconds.
   */
  public void run()
  {
    ViewGroup bandeau = (ViewGroup)this.activity.findViewById(R.id.pub_bandeau);
    bandeau.removeAllViews();
    
    ViewGroup parent = (ViewGroup)this.activity.findViewById(R.id.main_content);
    // The old view is detached first so that two banners are never in the parent at once.
    if ((this.utils.getAdView() != null) && (parent.equals(this.utils.getAdView().getParent()))) {
      parent.removeView(this.utils.getAdView());
    }
    this.utils.setAdView(new XAdView(this.activity, new TF1PubUtils$5$1(this, parent)));
    this.utils.getAdView().loadAd("adserver.example", this.utils.getAdSite() + "." + this.utils.getAdSection() + ".APPLI.ANDROID/murduson", TF1PubUtils.TF1Position.MdsBandeau.getPos(), this.queryString, "");
    
    // The banner scales to its slot while keeping its aspect ratio.
    this.utils.getAdView().getAdSlotConfiguration().setScalable(true);
    this.utils.getAdView().getAdSlotConfiguration().setMaintainAspectRatio(true);
    
    // MATCH_PARENT x WRAP_CONTENT, aligned to the parent's bottom
    ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
    ((RelativeLayout.LayoutParams)lp).addRule(12);
    this.utils.getAdView().setLayoutParams(lp);
    
    // 0 is View.VISIBLE. The parent may have been hidden by an earlier ad.
    parent.setVisibility(0);
    parent.addView(this.utils.getAdView());
    
    // 30000 ms means the banner stays 30 seconds unless it is removed earlier.
    parent.postDelayed(new TF1PubUtils$5$2(this, parent), 30000L);
  }
}
