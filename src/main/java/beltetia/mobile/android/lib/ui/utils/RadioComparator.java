/*
 * Orders Radio objects by getNom text under the default locale's collator, ignoring case and
 * accents.
 */
package beltetia.mobile.android.lib.ui.utils;

import java.text.Collator;
import java.util.Comparator;

import beltetia.mobile.android.lib.datas.Radio;

public class RadioComparator
	implements Comparator<Radio>
{

	public boolean equals(Object obj)
	{
		return false;
	}

	public int compare(Radio radio, Radio other)
	{
		int result;
		// A null on either side yields 0, so a null counts as equal to anything.
		if(radio == null || other == null)
		{
			result = 0;
		} else
		{
			// Fetched on each call, so it follows the current default locale.
			Collator collator = Collator.getInstance();
			// Collator.PRIMARY: case and accents are ignored, so "Éclair" and
			// "eclair" compare equal.
			collator.setStrength(Collator.PRIMARY);
			result = collator.compare(radio.getNom(), other.getNom());
		}
		return result;
	}

	public RadioComparator()
	{
	}
}
