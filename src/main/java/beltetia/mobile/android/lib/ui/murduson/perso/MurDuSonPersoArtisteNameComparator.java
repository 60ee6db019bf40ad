package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.Comparator;
import java.util.Map;

class MurDuSonPersoArtisteNameComparator implements Comparator<String> {

	final MurDuSonPersoModificationArtistesFragment fragment;
	final Map artisteNames;

	MurDuSonPersoArtisteNameComparator(
			MurDuSonPersoModificationArtistesFragment fragment,
			Map artisteNames) {
		super();
		this.fragment = fragment;
		this.artisteNames = artisteNames;
	}

	@Override
	public int compare(String lhs, String rhs) {
		// A raw Map holds id to name. An id missing from the map gives null and throws.
		return ((String) artisteNames.get(lhs)).compareTo((String) artisteNames.get(rhs));
	}

}
