package beltetia.mobile.android.lib.utils;

import android.util.Log;

import fr.evdevio.estat.library.EstatStreamingTagger;

import beltetia.mobile.android.lib.datas.Radio;

class TrackingUtils$2 implements EstatStreamingTagger.PositionCallback
{
  final TrackingUtils utils;
  final String radioId;
  final Radio radio;
  final long start;
  
  TrackingUtils$2(TrackingUtils utils, String radioId, Radio radio, long start)
  {
    this.utils = utils;
    this.radioId = radioId;
    this.radio = radio;
    this.start = start;
  }
  
  /**
   * Returns the playback position in seconds since start. A radio that is no longer started is
   * stopped, and its stored position is returned, or 0 if there is none.
   */
  public int getPosition()
  {
    Integer position = (Integer)TrackingUtils.getPositions().get(this.radioId);
    if (TrackingUtils.getStartedRadios().get(this.radioId) == null)
    {
      Log.d(TrackingUtils.getTag(), "EStats: Appel du callback de " + this.radioId + " (" + this.radio.getIdentifiant() + ") alors que la radio est arrétée !");
      this.utils.stopRadio(this.radioId);
    }
    else
    {
      Log.d(TrackingUtils.getTag(), "EStats: Appel du callback pour " + this.radioId + " (" + this.radio.getIdentifiant() + ") ");
      // For example, 95000 ms elapsed gives 95.
      position = Integer.valueOf((int)(System.currentTimeMillis() - this.start) / 1000);
    }
    return position == null ? 0 : position.intValue();
  }
}
