/*
 * Envelope like ReponseArtiste whose data is a ListeArtiste wrapping the artist list. Callers
 * reach the entries through getData().getArtistes(), and either step can return null.
 */
package beltetia.mobile.android.lib.datas.artiste;

import java.util.List;

public class ReponseSonoriteArtiste {

	/**
	 * Non-static inner class, so code outside needs an enclosing instance to create one, as in
	 * outer.new ListeArtiste().
	 */
	public class ListeArtiste {
		List<ArtisteListe> artistes;

		public List<ArtisteListe> getArtistes() {
			return artistes;
		}

		public void setArtistes(List<ArtisteListe> artistes) {
			this.artistes = artistes;
		}

	}

	private ListeArtiste data;
	private boolean delta;
	private String status;

	private String type;

	public ListeArtiste getData() {
		return data;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public boolean isDelta() {
		return delta;
	}

	public void setData(ListeArtiste data) {
		this.data = data;
	}

	public void setDelta(boolean delta) {
		this.delta = delta;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}


}
