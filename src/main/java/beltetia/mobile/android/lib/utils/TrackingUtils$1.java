package beltetia.mobile.android.lib.utils;

import android.util.Log;

import java.util.Random;

class TrackingUtils$1 extends Thread
{
  final TrackingUtils utils;
  
  TrackingUtils$1(TrackingUtils utils)
  {
    this.utils = utils;
  }
  
  // Sends the queued eStat clicks, waiting up to one minute for new ones before stopping
  public void run()
  {
    try
    {
      String urlBase = "http://prof.estat.com/m/web/" + this.utils.getSerial() + "?svc_mode=I&svc_campaign=" + TrackingUtils.encode(this.utils.getLevel1()) + "&random=";
      Random rnd = new Random();
      for (;;)
      {
        synchronized (this.utils.getClicks())
        {
          // When the list is empty, the thread waits up to 60000 ms for a notify on the list.
          if (this.utils.getClicks().size() == 0) {
            try
            {
              this.utils.getClicks().wait(60000L);
            }
            catch (InterruptedException localInterruptedException) {}
          }
          // If the list is still empty after the wait, the thread clears itself as sender while
          // holding the lock, then stops.
          if (this.utils.getClicks().size() == 0)
          {
            this.utils.setClickSender(null);
            return;
          }
        }
        String currentUrl = null;
        // The size is read without the lock. The remove(0) below is done under it.
        while (this.utils.getClicks().size() > 0)
        {
          TrackingUtils$EstatClick currentClick;
          synchronized (this.utils.getClicks())
          {
            currentClick = (TrackingUtils$EstatClick)this.utils.getClicks().remove(0);
            currentUrl = null;
          }
          try
          {
            StringBuffer url = new StringBuffer(urlBase);
            // A random number so that each request url differs.
            url.append(Math.abs(rnd.nextInt()));
            url.append("&svc_partner=").append(TrackingUtils.encode(currentClick.level2));
            url.append("&svc_position=").append(TrackingUtils.encode(currentClick.level3));
            url.append("&svc_misc=").append(TrackingUtils.encode(currentClick.level4));
            url.append("&estat_url=noredirection");
            currentUrl = url.toString();
            Log.d(TrackingUtils.getTag(), "Appel estat click. L2:" + currentClick.level2 + " L3:" + currentClick.level3 + " L4:" + currentClick.level4 + " url=" + currentUrl);
            Utils.http.loadAndForget(currentUrl);
          }
          catch (Throwable e)
          {
            this.utils.sendEstatsError("Envoi click", e.getMessage());
            Log.e(TrackingUtils.getTag(), "Erreur d'appel à estat sur " + currentUrl, e);
          }
        }
      }
    }
    catch (Throwable e)
    {
      Log.e(TrackingUtils.getTag(), "", e);
    }
    finally
    {
      synchronized (this.utils.getClicks())
      {
        // The sender is cleared only if it is still this thread, so a newer sender is never
        // dropped.
        if (this.utils.getClickSender() == this) {
          this.utils.setClickSender(null);
        }
      }
    }
  }
}
