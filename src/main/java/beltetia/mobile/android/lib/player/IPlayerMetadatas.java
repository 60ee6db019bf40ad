package beltetia.mobile.android.lib.player;

/**
 * Ce qui est en cours de lecture sur une radio : artiste, titre, pochette.
 */
public interface IPlayerMetadatas {

	public String getArtist();

	/**
	 * When this is null, LockScreenHelper loads no new cover.
	 */
	public String getCoverId();

	public String getIdArtiste();

	public String getRadioId();

	public String getTitle();
}
