package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.Comparator;
import java.util.Map;

class MurDuSonPersoArtisteNameComparator implements Comparator<String> {

	final MurDuSonPersoModificationArtistesFragment fragment;
	final Map<String, String> artisteNames;

	MurDuSonPersoArtisteNameComparator(
			MurDuSonPersoModificationArtistesFragment fragment,
			Map<String, String> artisteNames) {
		super();
		this.fragment = fragment;
		this.artisteNames = artisteNames;
	}

	@Override
	public int compare(String lhs, String rhs) {
		// The map holds id to name. An id missing from the map gives null and throws.
		return artisteNames.get(lhs).compareTo(artisteNames.get(rhs));
	}

}
