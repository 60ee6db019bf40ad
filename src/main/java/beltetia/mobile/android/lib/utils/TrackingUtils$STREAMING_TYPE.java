package beltetia.mobile.android.lib.utils;

/**
 * Kinds of streaming that are tracked.
 */
public enum TrackingUtils$STREAMING_TYPE
{
  radio,  meteo,  info;
  
  private TrackingUtils$STREAMING_TYPE() {}
}
