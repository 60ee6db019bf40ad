/*
 * Binds each of the artist's concerts to a row showing date, venue, city, price and a reserve
 * marker, reusing a recycled row when one is given. The concert list is read from the artist on
 * every call, so count, item and view all follow whatever the list holds at that moment.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.Artiste;
import beltetia.mobile.android.lib.datas.artiste.ConcertArtiste;
import beltetia.mobile.android.lib.utils.StringUtils;

class ConcertsAdapter extends BaseAdapter {

    final ArtisteAgendaConcertsFragment fragment;
    final Artiste artiste;
    final ListView listView;

    ConcertsAdapter(ArtisteAgendaConcertsFragment fragment, Artiste artiste, ListView listView) {
        this.fragment = fragment;
        this.artiste = artiste;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return artiste.getListConcert().size();
    }

    @Override
    public ConcertArtiste getItem(int position) {
        return artiste.getListConcert().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay tied to a concert if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater li = fragment.getActivity().getLayoutInflater();
            // Inflated against the list view without attaching, so layout parameters come from the
            // parent while the list view adds the row itself.
            v = li.inflate(R.layout.artiste_concert, listView, false);
        }

        ConcertArtiste concert = artiste.getListConcert().get(position);

        // The pattern gives the full weekday name, a line break, then a two-digit day and month
        // with a four-digit year. It uses the default locale, so weekday names follow the device
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE\ndd/MM/yyyy");
        ((TextView) v.findViewById(R.id.artiste_concert_date)).setText(sdf.format(concert.getDateDebut()));

        ((TextView) v.findViewById(R.id.artiste_concert_lieu)).setText(concert.getLieu());
        ((TextView) v.findViewById(R.id.artiste_concert_ville)).setText(concert.getVille());

        TextView prixTV = (TextView) v.findViewById(R.id.artiste_concert_prix);
        // A range is shown only when max exceeds a positive min, e.g. 20 and 35 give "20€ - 35€";
        // equal values show one price. When neither price is positive the text is emptied, so a
        // recycled row shows no old price.
        if (concert.getPrixMin() > 0 && concert.getPrixMax() > concert.getPrixMin())
            prixTV.setText(concert.getPrixMin()+"€ - "+concert.getPrixMax()+"€");
        else if (concert.getPrixMin() > 0)
            prixTV.setText(concert.getPrixMin()+"€");
        else if (concert.getPrixMax() > 0)
            prixTV.setText(concert.getPrixMax()+"€");
        else
            prixTV.setText("");

        // INVISIBLE rather than GONE keeps the reserve button's space, so rows stay aligned
        // whether or not a booking URL exists.
        v.findViewById(R.id.artiste_concert_reserver).setVisibility(StringUtils.isEmpty(concert.getUrl()) ? View.INVISIBLE : View.VISIBLE);

        return v;
    }

}
