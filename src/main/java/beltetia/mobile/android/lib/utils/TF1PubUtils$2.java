package beltetia.mobile.android.lib.utils;

import android.view.View;

/**
 * Close button listener that hides whichever ad is currently shown.
 */
class TF1PubUtils$2
  implements View.OnClickListener
{
  final TF1PubUtils utils;
  
  TF1PubUtils$2(TF1PubUtils utils)
  {
    this.utils = utils;
  }
  
  public void onClick(View v)
  {
    this.utils.hidePubIfPresent();
  }
}
