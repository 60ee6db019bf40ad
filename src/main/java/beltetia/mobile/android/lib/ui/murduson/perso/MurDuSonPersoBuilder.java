package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import beltetia.mobile.android.lib.datas.CritereMDSP;
import beltetia.mobile.android.lib.datas.MurDuSon;
import beltetia.mobile.android.lib.datas.MurDuSonItem;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.ui.murduson.MurDuSonBuilder;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Builds the personal wall: the covers of the wall that match the user's criteria (favourite
 * radios, ambiances and artists saved in Utils.config), most matches first, then most played.
 * update() fills a working list; commit() makes it the visible one.
 */
public class MurDuSonPersoBuilder extends MurDuSonBuilder {

	private final int nbTopRows;
	private int nbCols;
	private List<MurDuSonItem> current = null;
	private List<MurDuSonItem> visible = null;
	private boolean infiniteCurrent = false;
	private boolean infiniteVisible = false;

	public MurDuSonPersoBuilder(int nbTopRows, int nbCols) {
		super(nbTopRows, nbCols);
		this.nbTopRows = nbTopRows;
		this.nbCols = nbCols;
	}

	@Override
	public void update(MurDuSon mdsData) {
		List<String> radios = Utils.config.getRadiosFavoritesIds();
		List<String> ambiances = Utils.config.getAmbiancesFavoritesIds();
		List<String> artistes = Utils.config.getArtistesFavorisIds();

		List<MurDuSonItem> items = new ArrayList<MurDuSonItem>();
		// Until its criteria are saved from the editing screen (Utils.config.isMdspInitialized()),
		// the wall has no covers and shows its invitation; favourites kept wait for the next edit.
		for (MurDuSonItem item : Utils.config.isMdspInitialized() ? mdsData.getItems() : new MurDuSonItem[0]) {
			// One match per criterion. For example, a favourite artist with two favourite
			// ambiances counts 3.
			int nbMatches = 0;
			// The criterion shown is the artist if it matched, else the radio, else the first
			// matching ambiance.
			CritereMDSP critere = null;
			if (item.getIdArtiste() != null && artistes.contains(item.getIdArtiste())) {
				nbMatches++;
				ArtisteListe artiste = new ArtisteListe();
				artiste.setIdArtiste(item.getIdArtiste());
				critere = artiste;
			}
			if (item.getRadioId() != null && radios.contains(item.getRadioId())) {
				nbMatches++;
				if (critere == null) {
					critere = Utils.datas.getRadioOrWebRadio(item.getRadioId());
				}
			}
			for (String idAmbiance : item.getIdAmbiancesArtiste()) {
				if (ambiances.contains(idAmbiance)) {
					nbMatches++;
					if (critere == null) {
						critere = Utils.datas.getAmbiance(idAmbiance);
					}
				}
			}
			if (nbMatches > 0) {
				item.setMdsPersoNbMatches(nbMatches);
				// Rotations break ties between covers with equal matches.
				item.setMdsPersoPoids(item.getRotations());
				item.setMdsPersoCritere(critere);
				items.add(item);
			}
		}
		Collections.sort(items, new MurDuSonPersoItemComparator(this));
		// Endless once the covers fill more than the top rows and one more row.
		infiniteCurrent = items.size() > (nbTopRows + 1) * nbCols;
		// The visible list stays unchanged until commit().
		current = items;
	}

	@Override
	public void commit() {
		visible = current;
		infiniteVisible = infiniteCurrent;
	}

	/** Forgets the covers built, so that the wall shows empty until built again from new criteria. */
	@Override
	public void reset() {
		current = null;
		visible = null;
		infiniteCurrent = false;
		infiniteVisible = false;
	}

	@Override
	public void setNbCols(int nbCols) {
		this.nbCols = nbCols;
	}

	@Override
	public int getNbCols() {
		return nbCols;
	}

	@Override
	public boolean isInfinite() {
		return infiniteVisible;
	}

	public int getSize() {
		return visible == null ? 0 : visible.size();
	}

	@Override
	public int getTotalRows() {
		// Rounds up. For example, 10 covers in 4 columns give 3 rows.
		return (getSize() + nbCols - 1) / nbCols;
	}

	/**
	 * Covers go row by row; once endless, rows past the last one start again from the first.
	 */
	@Override
	public MurItem getItem(int row, int col) {
		// Read once, so a commit or reset meanwhile can't change the list under this call.
		List<MurDuSonItem> items = visible;
		if (items == null || items.isEmpty() || col >= nbCols) {
			return null;
		}
		// For example, row 3, column 1 and 4 columns give index 13; endless with 10 covers, that
		// is cover 3.
		int index = row * nbCols + col;
		if (infiniteVisible) {
			index = index % items.size();
		} else if (index >= items.size()) {
			return null;
		}
		MurDuSonItem item = items.get(index);
		MurItem murItem = new MurItem();
		murItem.coverId = item.getCoverId();
		murItem.radioId = item.getRadioId();
		murItem.critereMDSP = item.getMdsPersoCritere();
		return murItem;
	}
}
