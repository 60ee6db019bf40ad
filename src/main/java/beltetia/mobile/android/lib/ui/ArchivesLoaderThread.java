/*
 * Fetches a radio's archive list off the main thread and looks up purchase links for the first
 * five entries. It then rebuilds the recent-titles panel on the UI thread. Each of those five
 * archives becomes a clickable row that opens its purchase link, or else a store search on artist
 * and title, or else shows an error notification. The panel is rebuilt only if the radio is still
 * the one the player reports, and on an exception the info zone is shown instead. The progress bar
 * is hidden after both the success and the exception paths.
 */
package beltetia.mobile.android.lib.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Archive;
import beltetia.mobile.android.lib.datas.LienAchat;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.ui.utils.InAppNotif;
import beltetia.mobile.android.lib.utils.Utils;

class ArchivesLoaderThread extends Thread {

    private final MainActivity parent;

    private final Radio radio;

    public ArchivesLoaderThread(MainActivity parent, Radio radio) {
        this.parent = parent;
        this.radio = radio;
    }

    @Override
    public void run() {
        final List<Archive> list;
        final LienAchat[] achats;
        try {
            // The result is cast to a list of Archive from the archive parser. A null or empty
            // result skips the UI rebuild entirely, leaving only the final progress-bar hide.
            list = (List<Archive>) Utils.http.executeLongService(MainActivity.getArchiveParser(), "/archives", "rid="+radio.getId());
            if (list != null && list.size() > 0) {
                // Sized to the whole list, but only the first five slots are filled. Slots for
                // null archives or missing cover ids stay null, which the click handler treats as
                // having no purchase link.
                achats = new LienAchat[list.size()];
                for (int i=0; i<list.size() && i<5; i++) {
                    Archive archive = list.get(i);
                    if (archive != null) {
                        String code = archive.getCoverId();
                        achats[i] = code != null ? Utils.datas.getLienAchat(code) : null;
                    }
                }

                parent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a stale result: if the player moved to another radio while the
                        // request ran, the rows are not rebuilt.
                        if (radio.getId() != null && radio.getId().equals(Utils.player.getRadioId())) {
                            parent.histoTitresRecents.removeAllViews();
                            for (int i=0; i<list.size() && i<5; i++) {
                                final Archive archive = list.get(i);
                                if (archive != null) {
                                    View view = LayoutInflater.from(parent).inflate(R.layout.titre_recent, null);
                                    ((TextView) view.findViewById(R.id.titrerecent_artiste)).setText(archive.getArtist());
                                    ((TextView) view.findViewById(R.id.titrerecent_titre)).setText(archive.getTitle());
                                    view.setClickable(true);
                                    // Copied into a final local so the anonymous listener can
                                    // index achats for this row.
                                    final int position = i;
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // A purchase URL takes precedence. Otherwise artist
                                            // and title are joined by a space and URL-encoded into
                                            // a search query. When either of them is null, an
                                            // error notification is shown instead.
                                            if (achats[position] != null && achats[position].getUrl() != null) {
                                                // si on a un lien d' achat on utilise!
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(achats[position].getUrl()));
                                                parent.startActivity(intent);
                                            }
                                            else if (archive.getArtist() != null && archive.getTitle() != null) {
                                                // sinon on ouvre amazon sur la recherche
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("http://www.amazon.fr/gp/search?ie=UTF8&tag=AMAZON_ASSOCIATE_TAG&index=mp3-downloads&linkCode=ur2&camp=1642&creative=6746&keywords="+
                                                                            URLEncoder.encode(archive.getArtist()+" "+archive.getTitle())));
                                                parent.startActivity(intent);
                                            }
                                            else
                                                InAppNotif.doError(view.getContext(), parent.getString(R.string.share_song_error));
                                        }
                                    });
                                    parent.histoTitresRecents.addView(view);
                                }
                            }
                            parent.infoZone.setVisibility(View.GONE);
                            parent.histoTitresRecents.setVisibility(View.VISIBLE);
                            parent.pbInfoZone.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } catch (final Exception e) {
            // On failure the recent-titles list is hidden and the info zone shown, posted to the
            // UI thread because views may only be changed there.
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parent.histoTitresRecents.setVisibility(View.GONE);
                    parent.infoZone.setVisibility(View.VISIBLE);
                }
            });
            Log.e(MainActivity.TAG, "Echec de récupération des archives de la radio. ", e);
        }
        // Placed after the try/catch, so the progress bar is hidden whether loading succeeded,
        // returned nothing, or threw an Exception.
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parent.pbInfoZone.setVisibility(View.GONE);
            }
        });
    }

}
