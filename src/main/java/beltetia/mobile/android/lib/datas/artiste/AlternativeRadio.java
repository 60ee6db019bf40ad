/*
 * Serializable value holding a radio id, a type string and an expiration date, all fixed by the
 * constructor because the class has no setters.
 */
package beltetia.mobile.android.lib.datas.artiste;

import java.io.Serializable;

public class AlternativeRadio implements Serializable {

	/**
	 * A plain long; nothing in this class compares it with the current time.
	 */
	private long expirationDate;

	private String id;

	private String type;

	public AlternativeRadio(String id, String type, long expirationDate) {
		this.id = id;
		this.type = type;
		this.expirationDate = expirationDate;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
	
	
}
