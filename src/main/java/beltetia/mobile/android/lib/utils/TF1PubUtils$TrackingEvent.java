package beltetia.mobile.android.lib.utils;

/**
 * Ad events whose tracking urls get called.
 */
public enum TF1PubUtils$TrackingEvent
{
  Show,  Hide,  AudioStart,  AudioEnd;
  
  private TF1PubUtils$TrackingEvent() {}
}
