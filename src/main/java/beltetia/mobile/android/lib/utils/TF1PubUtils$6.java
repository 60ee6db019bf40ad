package beltetia.mobile.android.lib.utils;

import android.util.Log;
import android.view.ViewGroup;

/**
 * Removes the current banner from parent. Any error, including a null ad view, is only logged.
 */
class TF1PubUtils$6
  implements Runnable
{
  final TF1PubUtils utils;
  final ViewGroup parent;
  
  TF1PubUtils$6(TF1PubUtils utils, ViewGroup parent)
  {
    this.utils = utils;
    this.parent = parent;
  }
  
  public void run()
  {
    try
    {
      if (this.parent.equals(this.utils.getAdView().getParent())) {
        this.parent.removeView(this.utils.getAdView());
      }
    }
    catch (Exception e)
    {
      Log.e(TF1PubUtils.getTag(), "Echec fermeture pub");
    }
  }
}
