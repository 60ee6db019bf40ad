/*
 * Refreshes the artist button. When artist data is loaded the button is enabled and shows the
 * normal drawable; otherwise it is disabled and shows the off drawable.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.content.res.Resources;
import android.widget.ImageView;

import beltetia.mobile.android.lib.R;

class ArtisteButtonRunnable implements Runnable {
	final SuperCoverUtils coverUtils;
	final boolean artisteLoaded;
	
	
	    ArtisteButtonRunnable(SuperCoverUtils coverUtils_, boolean loaded) {
	        super();
	        this.coverUtils = coverUtils_;
	        this.artisteLoaded = loaded;
	    }

	
	public void run() {
	            // The same flag sets both the enabled state and the drawable, so the two always
	            // agree.
	            SuperCoverUtils.getArtisteButton(this.coverUtils).setEnabled(this.artisteLoaded);
	            ImageView artisteButton = SuperCoverUtils.getArtisteButton(this.coverUtils);
	            Resources resources = SuperCoverUtils.getHostView(this.coverUtils).getResources();
	    int drawableId;
	            if (this.artisteLoaded)
	                drawableId = R.drawable.cover_artiste;
	            else
	                drawableId = R.drawable.cover_artiste_off;
	            artisteButton.setImageDrawable(resources.getDrawable(drawableId));
	}

}
