package beltetia.mobile.android.lib.utils;

import android.util.Log;

/**
 * Calls the click tracking url off the UI thread. A failure is only logged and never stops the
 * click target from opening.
 */
class TF1PubUtils$1$2 extends Thread
{
  final TF1PubUtils$1 client;
  final String urlTracking;
  
  TF1PubUtils$1$2(TF1PubUtils$1 client, String urlTracking)
  {
    this.client = client;
    this.urlTracking = urlTracking;
  }
  
  public void run()
  {
    Log.d(TF1PubUtils.getTag(), "Appel de l'url de tracking sur clic : " + this.urlTracking);
    try
    {
      this.client.utils.getHttp().loadAndForget(this.urlTracking);
      return;
    }
    catch (Exception e)
    {
      Log.d(TF1PubUtils.getTag(), "Erreur lors de l'appel de " + this.urlTracking, e);
    }
  }
}
