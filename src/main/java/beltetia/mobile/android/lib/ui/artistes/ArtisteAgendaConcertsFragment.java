/*
 * Shows one artist's concert agenda, using the artist id and the near-concert flag that
 * openAgendaConcert puts in the arguments. While resumed, the fragment is registered on the event
 * bus and starts a ConcertsLoaderThread. Load and failure events are dropped when they name
 * another artist or arrive with no activity; matching ones are handed to the UI thread. fillView
 * then chooses among the nearest-concert line, the location settings link, the empty message and
 * the list.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.Artiste;
import beltetia.mobile.android.lib.events.artistes.ArtisteLoadFailEvent;
import beltetia.mobile.android.lib.events.artistes.ArtisteLoadedEvent;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * The concerts agenda of the current artist; with concertProche, the artist's nearest concert
 * above it (or the link to the location settings when the location is off).
 */
public class ArtisteAgendaConcertsFragment extends LesIndesFragment {

	private String artisteId;
	private boolean concertProche;

	/**
	 * The activity parameter goes unused; true opens the agenda above the current screen, unlike
	 * the menu's false.
	 */
	public static void openAgendaConcert(FragmentActivity activity, String artisteId, boolean concertProche) {
		ArtisteAgendaConcertsFragment fragment = new ArtisteAgendaConcertsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("idArtiste", artisteId);
		bundle.putBoolean("concertProche", concertProche);
		fragment.setArguments(bundle);
		Utils.gotoUtils.goTo(fragment, true);
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Autre;
	}

	@Override
	public String getTitle() {
		return getString(R.string.artiste_titre_agenda_concerts);
	}

	void showFragment(LesIndesFragment fragment) {
		Utils.gotoUtils.goTo(fragment, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments are read here, so the fragment must be built through openAgendaConcert,
		// and artisteId is set before onResume registers for events.
		artisteId = getArguments().getString("idArtiste");
		concertProche = getArguments().getBoolean("concertProche");
		View v = inflater.inflate(R.layout.artiste_agenda_concerts, container, false);
		v.findViewById(R.id.artiste_agenda_geoloc).setOnClickListener(new LocationSettingsClickListener(this));
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering before the loader starts means an event from the new load finds this
		// fragment subscribed; each resume starts a fresh load.
		Utils.events.register(this);
		new ConcertsLoaderThread(this).start();
	}

	@Override
	public void onPause() {
		// After this, no load events reach the fragment, so late answers for a paused screen are
		// ignored.
		Utils.events.unregister(this);
		super.onPause();
	}

	@Subscribe
	public void onArtisteLoaded(ArtisteLoadedEvent event) {
		// A null artist, another artist's id or a detached fragment all drop the event.
		if (event.getArtiste() != null && artisteId.equals(event.getArtiste().getIdArtiste()) && getActivity() != null) {
			getActivity().runOnUiThread(new ConcertsRefreshThread(this, event));
		}
	}

	@Subscribe
	public void onArtisteLoadFail(ArtisteLoadFailEvent event) {
		if (artisteId.equals(event.getIdArtiste()) && getActivity() != null) {
			getActivity().runOnUiThread(new ConcertsErrorThread(this));
		}
	}

	void fillView(View v, Artiste artiste) {
		if (v == null) {
			return;
		}
		TextView proche = (TextView) v.findViewById(R.id.artiste_agenda_concert_proche);
		View geoloc = v.findViewById(R.id.artiste_agenda_geoloc);
		// Both optional views are hidden first so a refill never keeps a line from an earlier
		// state.
		proche.setVisibility(View.GONE);
		geoloc.setVisibility(View.GONE);
		if (concertProche) {
			LocationManager lm = (LocationManager) v.getContext().getSystemService(Context.LOCATION_SERVICE);
			// With the network location provider off, only the settings link shows. With it on,
			// the nearest concert shows if the artist has one; otherwise neither view does.
			if (!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				geoloc.setVisibility(View.VISIBLE);
			} else if (artiste.getConcertProche() != null) {
				proche.setText(artiste.getConcertProche().getLieu() + " - " + artiste.getConcertProche().getVille());
				proche.setOnClickListener(new ConcertWebClickListener(this, artiste));
				proche.setVisibility(View.VISIBLE);
			}
		}

		ListView list = (ListView) v.findViewById(R.id.artiste_agenda_list);
		// A null list and an empty list both count as empty, showing the empty message in place of
		// the list.
		boolean vide = artiste.getListConcert() == null || artiste.getListConcert().isEmpty();
		v.findViewById(R.id.artiste_agenda_vide).setVisibility(vide ? View.VISIBLE : View.GONE);
		list.setVisibility(vide ? View.GONE : View.VISIBLE);
		if (!vide) {
			list.setAdapter(new ConcertsAdapter(this, artiste, list));
			list.setOnItemClickListener(new ConcertItemClickListener(this, artiste));
		}
	}
}
