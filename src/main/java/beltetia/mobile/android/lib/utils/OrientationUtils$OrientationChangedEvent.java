package beltetia.mobile.android.lib.utils;

/**
 * Empty marker event; subscribers react to its type alone.
 */
class OrientationChangedEvent
{

    public OrientationChangedEvent()
    {
    }
}
