package beltetia.mobile.android.lib.ui.reveil;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

/**
 * Time picker dialog that opens on the given hour and minute. It uses 24-hour mode when the device
 * setting asks for it.
 */
public class ReveilPickerFragment extends DialogFragment
{
	private int heure;
	private int minute;
	private TimePickerDialog.OnTimeSetListener listener;

	/**
	 * Used by the system to re-create the picker, for example with its activity: the dialog
	 * restores the time being chosen and the alarm screen it was opened for gives the listener.
	 */
	public ReveilPickerFragment()
	{
	}

	/**
	 * The chosen time is passed to listener, not returned by this fragment.
	 */
	public ReveilPickerFragment (TimePickerDialog.OnTimeSetListener listener, int hour, int minute)
	{
		heure = hour;
		this.minute = minute;
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
	    if (listener == null) {
	        listener = ((ReveilFragment) getTargetFragment()).listener;
	    }
	    return new TimePickerDialog(getActivity(), listener, heure, minute,
	            DateFormat.is24HourFormat(getActivity()));
	}
}
