package beltetia.mobile.android.lib.utils;

import android.util.Log;

import java.util.Iterator;
import java.util.List;

/**
 * Calls every tracking url of one ad event off the UI thread.
 */
class TF1PubUtils$3 extends Thread
{
  final TF1PubUtils utils;
  final List urls;
  final TF1PubUtils.TF1Pub pub;
  final TF1PubUtils$TrackingEvent event;
  
  TF1PubUtils$3(TF1PubUtils utils, List urls, TF1PubUtils.TF1Pub pub, TF1PubUtils$TrackingEvent event)
  {
    this.utils = utils;
    this.urls = urls;
    this.pub = pub;
    this.event = event;
  }
  
  public void run()
  {
    Iterator localIterator = this.urls.iterator();
    while (localIterator.hasNext())
    {
      String u = (String)localIterator.next();
      // Each url is tried once. A failure is logged and the loop goes on to the next url.
      try
      {
        this.utils.getHttp().loadAndForget(u);
        Log.d(TF1PubUtils.getTag(), "Appel url de tracking (" + this.pub.getPosition() + "/" + this.event + ") ok : " + u);
      }
      catch (Throwable e)
      {
        Log.e(TF1PubUtils.getTag(), "Appel url de tracking (" + this.pub.getPosition() + "/" + this.event + ") KO : " + u, e);
      }
    }
  }
}
