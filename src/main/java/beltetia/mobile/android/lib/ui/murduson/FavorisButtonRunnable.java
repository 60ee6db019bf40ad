/*
 * Refreshes the favorites button for one artist. The button is always enabled, and it shows the on
 * drawable when the configured favorite artist ids contain this artist id, or the off drawable
 * otherwise.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.content.res.Resources;
import android.widget.ImageView;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.Utils;

class FavorisButtonRunnable implements Runnable {
	final SuperCoverUtils coverUtils;
	final String idArtiste;
	
	
	    FavorisButtonRunnable(SuperCoverUtils coverUtils_, String idArtiste_) {
	        super();
	        this.coverUtils = coverUtils_;
	        this.idArtiste = idArtiste_;
	    }

	
	public void run() {
	            // Favorite status is read from the configuration when the runnable runs, not when
	            // it was built, so it reflects any changes made in between.
	            boolean favori = Utils.config.getArtistesFavorisIds().contains(this.idArtiste);
	            SuperCoverUtils.getFavorisButton(this.coverUtils).setEnabled(true);
	            ImageView favorisButton = SuperCoverUtils.getFavorisButton(this.coverUtils);
	            Resources resources = SuperCoverUtils.getHostView(this.coverUtils).getResources();
	    int drawableId;
	            if (favori)
	                drawableId = R.drawable.cover_favoris_on;
	            else
	                drawableId = R.drawable.cover_favoris_off;
	            favorisButton.setImageDrawable(resources.getDrawable(drawableId));
	}

}
