package beltetia.mobile.android.lib.ui.utils;

/**
 * Callback run once a Facebook login has completed successfully.
 */
public interface FacebookUtils$IFacebookListener
{

	public abstract void onSuccess();
}
