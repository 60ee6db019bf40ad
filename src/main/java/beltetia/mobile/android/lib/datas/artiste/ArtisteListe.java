/*
 * Short artist entry that serves as a CritereMDSP: its id, photo id and name back getMdspId,
 * getMdspImage and getMdspLabel, and toString also returns the name. isFavorite compares the id
 * with the favorite-artist ids held in Utils.config.
 */
package beltetia.mobile.android.lib.datas.artiste;

import beltetia.mobile.android.lib.datas.CritereMDSP;
import beltetia.mobile.android.lib.utils.Utils;

public class ArtisteListe implements CritereMDSP {

	private String idArtiste;
	private String iidPhoto;
	private String nomArtiste;

	public String getIdArtiste() {
		return idArtiste;
	}

	public String getIidPhoto() {
		return iidPhoto;
	}

	@Override
	public String getMdspId() {
		return getIdArtiste();
	}

	@Override
	public String getMdspImage() {
		return getIidPhoto();
	}

	@Override
	public String getMdspLabel() {
		return getNomArtiste();
	}

	public String getNomArtiste() {
		return nomArtiste;
	}

	public boolean isFavorite() {
		// Not cached: each call reads the current favorite ids, so the answer follows any later
		// change to that set.
		return Utils.config.getArtistesFavorisIds().contains(getIdArtiste());
	}

	public void setIdArtiste(String idArtiste) {
		this.idArtiste = idArtiste;
	}

	public void setIidPhoto(String iidPhoto) {
		this.iidPhoto = iidPhoto;
	}

	public void setNomArtiste(String nomArtiste) {
		this.nomArtiste = nomArtiste;
	}

	@Override
	public String toString() {
		// Returns null when no name was set.
		return nomArtiste;
	}

}
