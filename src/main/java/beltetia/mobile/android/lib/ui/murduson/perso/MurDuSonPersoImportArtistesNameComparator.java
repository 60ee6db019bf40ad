/*
 * Sorts import artists by name in natural String order, which is case-sensitive, so uppercase
 * initials sort before lowercase ones.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.Comparator;

import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;

class MurDuSonPersoImportArtistesNameComparator implements Comparator<ArtisteListe> {
	
	final MurDuSonPersoImportArtistesFragment fragment;
	
	MurDuSonPersoImportArtistesNameComparator(MurDuSonPersoImportArtistesFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public int compare(ArtisteListe lhs, ArtisteListe rhs) {
		return lhs.getNomArtiste().compareTo(rhs.getNomArtiste());
	}

}
