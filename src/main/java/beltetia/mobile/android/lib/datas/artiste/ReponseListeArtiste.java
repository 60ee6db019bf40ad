/*
 * Same shape as ReponseArtiste, but its data is a list of ArtisteListe entries. setData keeps the
 * caller's list itself, so later changes to that list show through getData.
 */
package beltetia.mobile.android.lib.datas.artiste;

import java.util.List;

public class ReponseListeArtiste {

	private List<ArtisteListe> data;
	/**
	 * Defaults to false.
	 */
	private boolean delta;
	private String status;
	private String type;

	public List<ArtisteListe> getData() {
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

	public void setData(List<ArtisteListe> list) {
		this.data = list;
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
