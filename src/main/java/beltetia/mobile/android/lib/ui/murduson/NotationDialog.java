/*
 * Handles the three buttons of the rating prompt, each of which first closes the dialog. Rating
 * now records the version that was voted and opens the app's store page, falling back to the same
 * page in a browser when no app handles the store link. "Later" records the current time, and
 * "never" records the version that was refused, all through the shared config. Other views do
 * nothing.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.cardiweb.cardidroid.ui.utils.CardiDialog;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

class NotationDialog extends CardiDialog
{
    private static final String TAG = LogUtils.getLogTag(MurDuSonFragment.class);

    final MurDuSonFragment fragment;
    final String version;

    NotationDialog(MurDuSonFragment fragment, Context context, int theme, boolean cancelable, String version)
    {
        super(context, theme, cancelable);
        this.fragment = fragment;
        this.version = version;
    }

    @Override
    public void onClick(View v)
    {
        Log.d(TAG, "Clic Config Notation");

        if(v.getId() == R.id.notation_maintenant)
        {
            dismiss();

            Utils.config.setNotationVersionDernierVote(version);

            try
            {
                // A store link with no app to handle it throws ActivityNotFoundException, which
                // triggers the web fallback below.
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=beltetia.mobile.android")));
            }
            catch (ActivityNotFoundException e)
            {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=beltetia.mobile.android")));
            }
        }
        else if(v.getId() == R.id.notation_plustard)
        {
            dismiss();
            Utils.config.setNotationDernierPlusTard( System.currentTimeMillis() );
        }
        else if(v.getId() == R.id.notation_jamais)
        {
            dismiss();
            Utils.config.setNotationVersionDernierRefus(version);
        }
    }

}
