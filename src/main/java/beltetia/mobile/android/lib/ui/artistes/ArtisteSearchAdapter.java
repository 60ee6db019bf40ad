/*
 * Backs an artist autocomplete list. The filter runs the data layer's autocomplete on the typed
 * text, keeps at most 100 matches and publishes them into the adapter's list. getCount, getItem
 * and getView read that list, and openArtiste opens the artist page for a picked row.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

public class ArtisteSearchAdapter extends BaseAdapter implements Filterable {

    private static final String TAG = LogUtils.getLogTag(ArtisteSearchAdapter.class);
    
    private static final int MAX_RESULT = 100;
    
    private Filter filter;
    
    private FragmentActivity context;
    
    /**
     * Stays null until a query returns at least one match; after that it holds the last non-empty
     * result.
     */
    private List<ArtisteListe> artistes = null;

    public ArtisteSearchAdapter(FragmentActivity context) {
        this.context = context;
        this.filter = new ArtisteSearchFilter();
    }

    @Override
    public int getCount() {
        if (artistes == null) {
            return 0;
        } else {
            return artistes.size();
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public ArtisteListe getItem(int index) {
        // Returns null for positions at or past the end of the list instead of throwing.
        if ((artistes != null) && (artistes.size() > index)) {
            return artistes.get(index);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int index) {
        // Row ids are just positions, so they do not stay stable when the results change.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup root) {
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(R.layout.artistes_search_result, root, false);
        }
        // The inflated layout root is used directly as the TextView, so that layout must have a
        // TextView as its root.
        TextView nomArtiste = (TextView) convertView;
        ArtisteListe artiste = getItem(index);
        nomArtiste.setText(artiste.getNomArtiste());
        return convertView;
    }

    /** Ouvre la fenetre de l'artiste */
    public void openArtiste(int index){
        ArtisteListe artiste = getItem(index);
        // A null item or a missing id makes the call do nothing.
        if (artiste != null && artiste.getIdArtiste() != null) {
            ArtisteFicheFragment.openFicheArtiste(context, artiste.getIdArtiste(), artiste.getNomArtiste());
        }
    }
    
    private class ArtisteSearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<ArtisteListe> tempListArtiste = new ArrayList<ArtisteListe>();
            if (constraint != null) {
                List<ArtisteListe> listArtistes = Utils.datas.autocompleteArtiste(constraint.toString());
                if (listArtistes != null) {
                    // Protection : si trop de resultats on bloque a 100
                    if (listArtistes.size() < MAX_RESULT) {
                        tempListArtiste.addAll(listArtistes);
                    } else {
                        tempListArtiste.addAll(listArtistes.subList(0, MAX_RESULT));
                    }
                }
            }
            results.values = tempListArtiste;
            results.count = tempListArtiste.size();
            if (results.count > 0) {
                return results;
            }
            // Returning null for an empty or null query means publishResults keeps the previous
            // list on screen.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // On ne MAJ que si on a des resultats
            if (filterResults != null) {
                artistes = (List<ArtisteListe>) filterResults.values;
                notifyDataSetChanged();
            }
        }

    }
}
