/*
 * Wraps one Artiste together with a status string, a type string and a delta flag. Each field is
 * stored and returned as is, and nothing here interprets the status or the flag.
 */
package beltetia.mobile.android.lib.datas.artiste;

public class ReponseArtiste {

	private Artiste data;
	/**
	 * False unless setDelta(true) is called.
	 */
	private boolean delta;
	private String status;
	private String type;

	public Artiste getData() {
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

	public void setData(Artiste data) {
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
