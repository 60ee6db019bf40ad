/*
 * Lays out the sound wall as list rows, each a horizontal strip of square cells, with row count
 * and per-cell items taken from the shared Utils.mdsLoader. getView reuses a recycled row only
 * when its cell count still matches the configured cells per row; otherwise it builds a new
 * AbsoluteLayout row. Each cell shows either its cover or, in critere mode, a criterion image with
 * an optional label. Every bind refreshes the CELL_INFOS tag that the click listener passed to the
 * constructor later reads. ROW_VIEWS keeps the last position and cover ids so that image loads are
 * told when a cell changed in place.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.CritereMDSP;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.utils.Utils;

public class MdsAdapter extends BaseAdapter {

	/**
	 * Used only to ask AbstractMurDuSonFragment.isCritereMode which display mode applies.
	 */
	private AbstractMurDuSonFragment owner;

	/**
	 * Set on every cell, so one listener serves the whole wall and tells cells apart by their
	 * CELL_INFOS tag.
	 */
	private View.OnClickListener pochetteClickListener;

	public MdsAdapter(AbstractMurDuSonFragment owner,
		View.OnClickListener pochetteClickListener) {
		super();
		this.owner = owner;
		this.pochetteClickListener = pochetteClickListener;
	}

	@Override
	public int getCount() {
		// With no loader the list is empty, so no row is requested while getMdsItem would have
		// nothing to read.
		if (Utils.mdsLoader == null) {
			return 0;
		}
		// In infinite mode a fixed count of 1000000 rows makes the list scroll as if endless, so
		// the loader may be asked for any row index below it.
		if (Utils.mdsLoader.isInfinite()) {
			return 1000000;
		}
		return Utils.mdsLoader.getTotalRows();
	}

	@Override
	public Object getItem(int position) {
		// Items are fetched per cell through getMdsItem rather than per row, so no row object is
		// returned.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the item at column nCel of row nRow, or null, which getView shows as a blank cell.
	 */
	protected MurDuSonBuilder.MurItem getMdsItem(int nRow, int nCel) {
		return Utils.mdsLoader.getItem(nRow, nCel);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// True only when a reused row last showed this same position, and it gates rowDiffere
		// below.
		boolean samePosition = false;

		// Création ou réuse d'une vue
		if (row != null && ((ROW_VIEWS) row.getTag()).cells.length == Utils.config
			.getNbPochettesParLigne()) {
			// Reached only when the cell count still matches the configuration, so the existing
			// cells can be rebound as they are.
			ROW_VIEWS rv = (ROW_VIEWS) row.getTag();
			samePosition = rv.lastPosition == position;
			rv.lastPosition = position;

		} else {
			// A recycled row with a different cell count is not reused: its images are cleared and
			// its overlays hidden before a new row replaces it.
			if (row != null) {
				ROW_VIEWS rv = (ROW_VIEWS) row.getTag();
				for (View cellView : rv.cells) {
					((ImageView) cellView.findViewById(R.id.mds_pochette_img))
						.setImageDrawable(null);
					((ImageView) cellView.findViewById(R.id.mds_pochette_critere_img))
						.setVisibility(View.GONE);
					((TextView) cellView.findViewById(R.id.mds_pochette_critere_label))
						.setVisibility(View.GONE);
				}
			}
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			row = inflater.inflate(R.layout.murduson_row, parent, false);
			ROW_VIEWS rv = new ROW_VIEWS();
			row.setTag(rv);
			rv.cells = new View[Utils.config.getNbPochettesParLigne()];
			for (int i = 0; i < rv.cells.length; i++) {
				// Each cell is a square getPochetteWidthMds wide placed at x = i * width; with a
				// width of 120, the third cell (i = 2) sits at x = 240, y = 0.
				AbsoluteLayout.LayoutParams p =
					new AbsoluteLayout.LayoutParams(Utils.config.getPochetteWidthMds(),
						Utils.config.getPochetteWidthMds(),
						i * Utils.config.getPochetteWidthMds() + 0, 0);
				View cellView = inflater.inflate(R.layout.murduson_pochette, parent, false);
				rv.cells[i] = cellView;
				((AbsoluteLayout) row).addView(rv.cells[i], p);
				((ImageView) cellView.findViewById(R.id.mds_pochette_img))
					.setScaleType(ImageView.ScaleType.CENTER);
				cellView.setOnClickListener(pochetteClickListener);
				// The CELL_INFOS object is created once per cell and then updated in place on each
				// bind.
				cellView.setTag(R.id.direct_radio_id, new CELL_INFOS());
			}
			rv.lastPosition = position;
			// A new row starts with all cover ids null, and samePosition is false for it anyway.
			rv.coverIds = new String[Utils.config.getNbPochettesParLigne()];
		}
		ROW_VIEWS rv = (ROW_VIEWS) row.getTag();

		// Affichage des cellules.
		for (int nCel = 0; nCel < rv.cells.length; nCel++) {
			MurDuSonBuilder.MurItem mdsItem = getMdsItem(position, nCel);
			String coverId = mdsItem == null ? null : mdsItem.coverId;

			// put pochette à null si couverture inconnue.
			ImageView ivPochette =
				(ImageView) rv.cells[nCel].findViewById(R.id.mds_pochette_img);
			ImageView ivMdSp = (ImageView) rv.cells[nCel].findViewById(R.id.mds_pochette_critere_img);
			ImageView ivMdSpATPlat = (ImageView) rv.cells[nCel]
				.findViewById(R.id.mds_pochette_critere_aplat);
			TextView tvMdSpLabel =
				(TextView) rv.cells[nCel].findViewById(R.id.mds_pochette_critere_label);
			CritereMDSP mcritereMDSP = mdsItem == null ? null : mdsItem.critereMDSP;
			// A null item and an item without a cover both end up as an empty cell with every
			// overlay hidden.
			if (coverId == null) {
				ivPochette.setImageDrawable(null);
				ivMdSp.setVisibility(View.GONE);
				ivMdSpATPlat.setVisibility(View.GONE);
				tvMdSpLabel.setVisibility(View.GONE);
			}
			else {
				// True only when the row is shown again at the same position but this cell's cover
				// changed since the last bind; it is passed as the last argument of loadMurDuson.
				boolean rowDiffere =
					samePosition
						&& !coverId.equals(rv.coverIds[nCel]);
				// In critere mode the cover image is hidden and the criterion image shown; an
				// ArtisteListe criterion also gets the aplat image and its label, and any other
				// criterion has its label cleared.
				if (AbstractMurDuSonFragment.isCritereMode(owner)) {
					if (mcritereMDSP != null) {
						ivPochette.setVisibility(View.GONE);
						ivMdSp.setVisibility(View.VISIBLE);
						if (mcritereMDSP instanceof ArtisteListe) {
							ivMdSpATPlat.setVisibility(View.VISIBLE);
							tvMdSpLabel.setVisibility(View.VISIBLE);
							tvMdSpLabel.setText(mcritereMDSP.getMdspLabel());
						}
						else {
							ivMdSpATPlat.setVisibility(View.GONE);
							tvMdSpLabel.setVisibility(View.GONE);
							tvMdSpLabel.setText("");
						}
						Utils.imageLoader.loadMurDuson(ivMdSp, mcritereMDSP.getMdspImage(),
							Utils.config.getPochetteWidthMds(), rowDiffere);
					} else {
						// In critere mode without a criterion only the overlays are hidden, and
						// ivPochette keeps its previous visibility.
						ivMdSp.setVisibility(View.GONE);
						ivMdSpATPlat.setVisibility(View.GONE);
						tvMdSpLabel.setVisibility(View.GONE);
					}
				} else {
					ivPochette.setVisibility(View.VISIBLE);
					ivMdSp.setVisibility(View.GONE);
					ivMdSpATPlat.setVisibility(View.GONE);
					tvMdSpLabel.setVisibility(View.GONE);
					Utils.imageLoader.loadMurDuson(ivPochette, coverId,
						Utils.config.getPochetteWidthMds(), rowDiffere);
				}
			}
			// Stored after display so that the next bind of this row can detect a change.
			rv.coverIds[nCel] = coverId;

			// informations sur la radio concernée.
			CELL_INFOS cInf = (CELL_INFOS) rv.cells[nCel].getTag(R.id.direct_radio_id);
			// Reset on every bind, so on a blank cell all three fields become null and the click
			// listener plays nothing.
			cInf.radioId = mdsItem == null ? null : mdsItem.radioId;
			cInf.coverId = coverId;
			cInf.critereMDSP = mcritereMDSP;
		}

		return row;
	}

	/**
	 * Holder kept as the row's tag; cells and coverIds are indexed by column.
	 */
	static class ROW_VIEWS {

		int lastPosition;

		String[] coverIds;

		View[] cells;

	}

	static class CELL_INFOS {
		String radioId;

		CritereMDSP critereMDSP;

		String coverId;

		public CritereMDSP getCritereMDSP() {
			return critereMDSP;
		}
	}
}
