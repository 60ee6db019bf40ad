package beltetia.mobile.android.lib.events;

/**
 * A click to count with the estat SDK, with its level2 to level4 labels.
 */
public class EstatClickEvent {

	private final String level2;
	private final String level3;
	private final String level4;

	/**
	 * The fields are final, so the three labels are fixed at creation. Nothing checks them, so
	 * null labels pass through.
	 */
	public EstatClickEvent(String level2, String level3, String level4) {
		this.level2 = level2;
		this.level3 = level3;
		this.level4 = level4;
	}

	public String getLevel2() {
		return level2;
	}

	public String getLevel3() {
		return level3;
	}

	public String getLevel4() {
		return level4;
	}
}
