package beltetia.mobile.android.lib.utils;

/**
 * Posted with the ad's maximum display time and closes that ad when the time runs out.
 */
class TF1PubUtils$1$1 implements Runnable
{
  final TF1PubUtils$1 client;
  
  TF1PubUtils$1$1(TF1PubUtils$1 client)
  {
    this.client = client;
  }
  
  public void run()
  {
    // Only hide the ad if it is still the one that was shown
    if (this.client.utils.getCurrentPub() == this.client.pub) {
      this.client.utils.hidePubIfPresent();
    }
  }
}
