/*
 * Handles a click on a track's buy action by opening an in-app web view. The track's own purchase
 * link is used when it has one. Otherwise a store search on the artist name is opened, and if the
 * artist has no name an error notification is shown instead.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.Titre;
import beltetia.mobile.android.lib.ui.utils.InAppNotif;
import beltetia.mobile.android.lib.ui.webview.WebviewFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;

class AchatTitreClickListener implements OnClickListener {

    AchatTitreClickListener(ArtisteFicheFragment fragment, Titre titre) {
        this.fragment = fragment;
        this.titre = titre;
    }
    
    final ArtisteFicheFragment fragment;
    
    final Titre titre;

    @Override
    public void onClick(View v) {
        String lienAchat = titre.getLienAchat();
        if (lienAchat != null) {
            // The track's own name becomes the web view title on this path.
            fragment.openWebView(WebviewFragment.newInstance(STREAMING_ECRAN.Autre, lienAchat, titre.getNomTitre()));
        } else {
            // Recherche sur Amazon
            if (fragment.getArtiste().getNomArtiste()!= null) {
                try {
                    // The artist name is URL-encoded as UTF-8 and appended as the keywords query
                    // value, so spaces and accents survive in the URL; a space in the name, for
                    // example, becomes a plus sign.
                    fragment.openWebView(WebviewFragment.newInstance(STREAMING_ECRAN.Autre, "http://www.amazon.fr/gp/search?ie=UTF8&tag=YOUR_ASSOCIATE_TAG&index=mp3-downloads&linkCode=ur2&camp=1642&creative=6746&keywords="+URLEncoder.encode(fragment.getArtiste().getNomArtiste(),  "utf8"), fragment.getString(R.string.artiste_titre_agenda_concerts)));
                } catch (UnsupportedEncodingException e) {
                    // Cela ne doit pas arriver
                    Log.e(ArtisteFicheFragment.TAG, "Echec encoding utf8");
                }
            } else {
                InAppNotif.doError(v.getContext(), fragment.getString(R.string.share_song_error));
            }
        }
    }

}
