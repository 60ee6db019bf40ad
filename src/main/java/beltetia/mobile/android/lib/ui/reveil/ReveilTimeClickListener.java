/*
 * Clicking the alarm time opens the fragment's time picker dialog.
 */
package beltetia.mobile.android.lib.ui.reveil;

import android.view.View;

class ReveilTimeClickListener implements View.OnClickListener
{
	private final ReveilFragment f;

	ReveilTimeClickListener(ReveilFragment contained)
	{
		this.f = contained;
	}

	@Override
	public void onClick(View v)
	{
		f.showTimePickerDialog();
	}
}
