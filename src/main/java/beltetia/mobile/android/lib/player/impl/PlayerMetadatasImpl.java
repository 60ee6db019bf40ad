/*
 * Immutable value describing what a player is playing: the constructor sets all five final fields
 * once and the getters return them unchanged, so an instance never changes after construction.
 */
package beltetia.mobile.android.lib.player.impl;

import beltetia.mobile.android.lib.player.IPlayerMetadatas;

/**
 * Metadonnees d'un lecteur : radio, artiste, titre, pochette et artiste associe.
 */
public class PlayerMetadatasImpl implements IPlayerMetadatas {

	private final String radioId;
	private final String artist;
	private final String title;
	private final String coverId;
	private final String idArtiste;

	/**
	 * All five arguments are strings, so a swapped pair still compiles; keep the order radioId,
	 * artist, title, coverId, idArtiste. Nulls are stored as given.
	 */
	public PlayerMetadatasImpl(String radioId, String artist, String title,
			String coverId, String idArtiste) {
		this.radioId = radioId;
		this.artist = artist;
		this.title = title;
		this.coverId = coverId;
		this.idArtiste = idArtiste;
	}

	@Override
	public String getArtist() {
		return artist;
	}

	@Override
	public String getCoverId() {
		return coverId;
	}

	@Override
	public String getIdArtiste() {
		return idArtiste;
	}

	@Override
	public String getRadioId() {
		return radioId;
	}

	@Override
	public String getTitle() {
		return title;
	}
}
