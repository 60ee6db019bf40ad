/*
 * Covers the artist screens: search by autocomplete, an artist page with its top titles, the
 * concert agenda with its rows or its empty state, and an unknown artist id. Artist data comes
 * from the server in the background, so the tests poll waitFor until the expected screen is
 * current and filled; openFiche waits for both the page and its loaded artist before returning it.
 */
package beltetia.mobile.android.lib.ui.artistes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.ConcertArtiste;
import beltetia.mobile.android.lib.utils.Utils;

public class ArtistesTest extends AppTestBase {

    private View current() {
        // Read again on each call, since the current screen changes between steps.
        return Utils.gotoUtils.getCurrent().getView();
    }

    private ArtisteFicheFragment openFiche(String id, String nom) {
        ArtisteFicheFragment.openFicheArtiste(activity, id, nom);
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof ArtisteFicheFragment
                && ((ArtisteFicheFragment) Utils.gotoUtils.getCurrent()).getArtiste() != null));
        return (ArtisteFicheFragment) Utils.gotoUtils.getCurrent();
    }

    @Test
    public void searchOpensArtistWithTitlesAndPlaysOne() {
        activity.findViewById(R.id.menu_artistes).performClick();
        idle();
        AutoCompleteTextView recherche = (AutoCompleteTextView) current().findViewById(R.id.artistes_recherche);
        // Typing sends an autocomplete request with q starting with "Lina", and exactly one
        // suggestion is expected.
        recherche.setText("Lina M");
        assertTrue(waitFor(() -> recherche.getAdapter().getCount() == 1));
        assertTrue(hit("/artistes/autocomplete?q=Lina"));
        assertEquals("Lina Morel", ((ArtisteSearchAdapter) recherche.getAdapter()).getItem(0).getNomArtiste());

        // The listener is called directly with position 0 and null views, so it must work from the
        // position alone.
        recherche.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The page is ready once both top titles are listed; the first is checked and the intro is
        // shown.
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof ArtisteFicheFragment
                && ((ViewGroup) current().findViewById(R.id.artiste_fiche_tops)).getChildCount() == 2));
        ViewGroup tops = (ViewGroup) current().findViewById(R.id.artiste_fiche_tops);
        assertEquals("Sable chaud", ((TextView) tops.getChildAt(0).findViewById(R.id.artiste_titre_nom)).getText().toString());
        assertEquals(View.VISIBLE, current().findViewById(R.id.artiste_fiche_tops_intro).getVisibility());

        tops.getChildAt(0).findViewById(R.id.artiste_titre_play).performClick();
        // Playing a top title switches the player to radio "1".
        assertEquals("1", Utils.player.getRadioId());
    }

    @Test
    public void agendaListsConcertsOrItsEmptyState() {
        openFiche("art-1", "Lina Morel");
        current().findViewById(R.id.artiste_fiche_agenda).performClick();
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof ArtisteAgendaConcertsFragment
                && ((ListView) current().findViewById(R.id.artiste_agenda_list)).getAdapter() != null));
        ListView list = (ListView) current().findViewById(R.id.artiste_agenda_list);
        // The price is shown as "min€ - max€", e.g. 20 and 35 give "20€ - 35€".
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Le Dôme", ((TextView) row.findViewById(R.id.artiste_concert_lieu)).getText().toString());
        assertEquals("20€ - 35€", ((TextView) row.findViewById(R.id.artiste_concert_prix)).getText().toString());
        // a concert with no price, shown in the row the first one leaves when scrolled
        ConcertArtiste gratuit = (ConcertArtiste) list.getAdapter().getItem(1);
        gratuit.setPrixMin(0);
        gratuit.setPrixMax(0);
        // Row 0's view is reused for position 1 with both prices at 0, so the text must be cleared
        // to "" rather than keep "20€ - 35€".
        assertEquals("", ((TextView) list.getAdapter().getView(1, row, list).findViewById(R.id.artiste_concert_prix)).getText().toString());
        assertEquals(View.GONE, current().findViewById(R.id.artiste_agenda_vide).getVisibility());

        openFiche("art-2", "Les Goélands");
        current().findViewById(R.id.artiste_fiche_agenda).performClick();
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof ArtisteAgendaConcertsFragment
                && current().findViewById(R.id.artiste_agenda_vide).getVisibility() == View.VISIBLE));
        // For art-2 the empty label is visible and the list is gone.
        assertEquals(View.GONE, current().findViewById(R.id.artiste_agenda_list).getVisibility());
    }

    @Test
    public void unknownArtistLeavesItsPage() {
        // A screen is shown first so that leaving the unknown artist's page lands back on
        // ArtistesAccueilFragment.
        show(new ArtistesAccueilFragment());
        ArtisteFicheFragment.openFicheArtiste(activity, "art-404", "Personne");
        idle();
        assertTrue(waitFor(() -> Utils.gotoUtils.getCurrent() instanceof ArtistesAccueilFragment));
    }
}
