/*
 * Contract every player implementation fulfils, so callers such as the lock-screen helper read
 * status and metadata without knowing which one runs.
 */
package beltetia.mobile.android.lib.player;

/**
 * Lecteur utilisé par l'application (téléphone ou Chromecast).<br>
 * Statuts : 0 = arrete, 1 = lecture, 2 = chargement.<br>
 */
public interface IPlayer {

	public void close();

	public long getCurrentStatusBeginingTime();

	public IPlayerMetadatas getMetadatas();

	public String getRadioId();

	public int getStatus();

	public boolean isPlayingBulletin();

	public boolean isPlayingPub();

	/**
	 * Plays a separate stream with its own metadata; info marks a news bulletin, as in
	 * StartPodcastEvent.
	 */
	public void playBulletin(String flux, IPlayerMetadatas metas, boolean info);

	public void playStart();

	public void playStop();

	public void setDepartement(int dept);

	public void setRadioId(String rid);

	public void setUIStarted(boolean uiStarted);
}
