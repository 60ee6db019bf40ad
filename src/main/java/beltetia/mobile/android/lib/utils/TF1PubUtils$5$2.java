package beltetia.mobile.android.lib.utils;

import android.view.ViewGroup;

/**
 * Removes the current banner view when the delay ends, if it is still in this parent.
 */
class TF1PubUtils$5$2
  implements Runnable
{
  final TF1PubUtils$5 task;
  final ViewGroup parent;
  
  TF1PubUtils$5$2(TF1PubUtils$5 task, ViewGroup parent)
  {
    this.task = task;
    this.parent = parent;
  }
  
  public void run()
  {
    if (this.parent.equals(this.task.utils.getAdView().getParent())) {
      this.parent.removeView(this.task.utils.getAdView());
    }
  }
}
