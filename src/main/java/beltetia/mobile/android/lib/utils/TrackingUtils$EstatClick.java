package beltetia.mobile.android.lib.utils;

/**
 * One queued click, holding the level2 to level4 values sent with it.
 */
class TrackingUtils$EstatClick
{
  String level2;
  String level3;
  String level4;
  
  TrackingUtils$EstatClick() {}
  
  /**
   * Each setter returns the value it stores.
   */
  static String setLevel2(TrackingUtils$EstatClick click, String level2)
  {
    click.level2 = level2;
    return level2;
  }
  
  static String setLevel3(TrackingUtils$EstatClick click, String level3)
  {
    click.level3 = level3;
    return level3;
  }
  
  static String setLevel4(TrackingUtils$EstatClick click, String level4)
  {
    click.level4 = level4;
    return level4;
  }
}
