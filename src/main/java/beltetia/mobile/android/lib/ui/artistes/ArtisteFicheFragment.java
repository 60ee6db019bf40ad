/*
 * Shows one artist's page; the id and name come from the arguments set in openFicheArtiste, and
 * the name fills the title until the artist arrives. Each resume registers on the event bus and
 * starts two threads: a LoadArtisteThread and the on-air refresh thread. Pause interrupts and
 * forgets the refresh thread, then unregisters. Events are kept only when they name this artist
 * and the activity is still there; the UI work then runs on the UI thread through initUI,
 * initListTitres and initListTops. The artist kept by initUI is what sharing uses; before it is
 * loaded, a share tap starts a new load.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.Artiste;
import beltetia.mobile.android.lib.datas.artiste.Titre;
import beltetia.mobile.android.lib.datas.artiste.VideoArtiste;
import beltetia.mobile.android.lib.events.artistes.ArtisteLoadFailEvent;
import beltetia.mobile.android.lib.events.artistes.ArtisteLoadedEvent;
import beltetia.mobile.android.lib.events.artistes.ArtisteOnAirChangedEvent;
import beltetia.mobile.android.lib.events.artistes.ArtisteTitresLoadedEvent;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.utils.ShareUtils;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * An artist's page: photo, titles on air and top titles (play, buy), nearest concert and agenda,
 * videos and biography. The artist is loaded on a worker thread; its titles are refreshed every 30
 * seconds while the page is shown.
 */
public class ArtisteFicheFragment extends LesIndesFragment {
	static final String TAG = LogUtils.getLogTag(ArtisteFicheFragment.class);

	private String artisteId;
	private String nomArtiste;
	private Artiste artiste;
	/**
	 * Set only between onResume and onPause; it reads null once the page is paused.
	 */
	private Thread onAirThread;

	public static void openFicheArtiste(FragmentActivity activity, String idArtiste, String nomArtiste) {
		ArtisteFicheFragment fragment = new ArtisteFicheFragment();
		Bundle bundle = new Bundle();
		bundle.putString("idArtiste", idArtiste);
		bundle.putString("nomArtiste", nomArtiste);
		fragment.setArguments(bundle);
		Utils.gotoUtils.goTo(fragment, true);
	}

	public Artiste getArtiste() {
		return artiste;
	}

	public String getArtisteId() {
		return artisteId;
	}

	/**
	 * Package access lets the page's helper classes read the current refresh thread; after pause
	 * it is null.
	 */
	Thread getOnAirThread() {
		return onAirThread;
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Autre;
	}

	@Override
	public String getTitle() {
		return nomArtiste;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		artisteId = getArguments().getString("idArtiste");
		nomArtiste = getArguments().getString("nomArtiste");
		View v = inflater.inflate(R.layout.artiste_fiche, container, false);
		((TextView) v.findViewById(R.id.artiste_fiche_nom)).setText(nomArtiste);
		v.findViewById(R.id.artiste_fiche_partager).setOnClickListener(new ArtisteFicheClickListener(this));
		v.findViewById(R.id.artiste_fiche_agenda).setOnClickListener(new AgendaConcertClickListener(this));
		v.findViewById(R.id.artiste_fiche_geoloc).setOnClickListener(new LocationSettingsClickListener(this));
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.events.register(this);
		// A new load and a new refresh thread start on every resume, so coming back to the page
		// refreshes it.
		new LoadArtisteThread(this).start();
		onAirThread = new ArtisteOnAirRefreshThread(this);
		onAirThread.start();
	}

	@Override
	public void onPause() {
		// The field is cleared before the interrupt so getOnAirThread already returns null when
		// the thread wakes. This assumes onResume ran first, since the thread is used without a
		// null check.
		Thread thread = onAirThread;
		onAirThread = null;
		thread.interrupt();
		Utils.events.unregister(this);
		super.onPause();
	}

	@Subscribe
	public void onArtisteLoaded(ArtisteLoadedEvent event) {
		if (event.getArtiste() != null && artisteId.equals(event.getArtiste().getIdArtiste()) && getActivity() != null) {
			getActivity().runOnUiThread(new ArtisteLoadedThread(this, event));
		}
	}

	@Subscribe
	public void onArtisteLoadFail(ArtisteLoadFailEvent event) {
		if (artisteId.equals(event.getIdArtiste()) && getActivity() != null) {
			getActivity().runOnUiThread(new ArtisteLoadErrorThread(this));
		}
	}

	@Subscribe
	public void onArtisteOnAirChanged(ArtisteOnAirChangedEvent event) {
		// The change event carries no artist check here; the reload's answer is filtered in
		// onArtisteTitresLoaded.
		new LoadTitresArtisteThread(this).start();
	}

	@Subscribe
	public void onArtisteTitresLoaded(ArtisteTitresLoadedEvent event) {
		// Only titles whose artist id matches this page are applied, and only while an activity is
		// attached.
		if (event.getArtisteTitres() != null && artisteId.equals(event.getArtisteTitres().getIdArtiste()) && getActivity() != null) {
			getActivity().runOnUiThread(new ArtisteTitresLoadedRunnable(this, event));
		}
	}

	/** Shares the loaded artist; before it is loaded, asks for it again. */
	void shareOrRequestSong() {
		// The artist is non-null only after initUI has run, so early taps trigger a reload instead
		// of sharing.
		if (artiste != null) {
			new ShareUtils(getActivity()).shareArtist(artiste.getNomArtiste(), artiste.getIidPhoto(), null);
		} else {
			new LoadArtisteThread(this).start();
		}
	}

	void initUI(View v, Artiste artiste) {
		if (v == null) {
			return;
		}
		// Stored here so that sharing and the click listeners work from the loaded data.
		this.artiste = artiste;
		LayoutInflater inflater = LayoutInflater.from(v.getContext());

		((TextView) v.findViewById(R.id.artiste_fiche_nom)).setText(artiste.getNomArtiste());
		ImageView photo = (ImageView) v.findViewById(R.id.artiste_fiche_photo);
		// Without a photo id, no image is loaded and the ImageView keeps what the layout gave it;
		// the click listener below is set either way.
		if (artiste.getIidPhoto() != null) {
			Utils.imageLoader.loadImageId(photo, getResources().getDimensionPixelSize(R.dimen.ficheartiste_photo), artiste.getIidPhoto(), false, R.drawable.icon_default_artiste);
		}
		photo.setOnClickListener(new SharePhotoClickListener(this, photo, artiste));

		TextView concertProche = (TextView) v.findViewById(R.id.artiste_fiche_concert_proche);
		if (artiste.getConcertProche() != null) {
			concertProche.setText(artiste.getConcertProche().getLieu() + " - " + artiste.getConcertProche().getVille());
			concertProche.setOnClickListener(new ConcertProcheClickListener(this, artiste));
			concertProche.setVisibility(View.VISIBLE);
		} else {
			concertProche.setVisibility(View.GONE);
		}
		// Concerts near me need the location: without it, a link to the location settings.
		LocationManager lm = (LocationManager) v.getContext().getSystemService(Context.LOCATION_SERVICE);
		// Checked again on every fill, so the link disappears once the network provider is turned
		// on and the page reloads.
		v.findViewById(R.id.artiste_fiche_geoloc).setVisibility(lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? View.GONE : View.VISIBLE);

		ViewGroup videos = (ViewGroup) v.findViewById(R.id.artiste_fiche_videos);
		// Clearing first keeps a reload from adding the videos a second time.
		videos.removeAllViews();
		if (artiste.getListVideos() != null) {
			for (VideoArtiste video : artiste.getListVideos()) {
				TextView item = (TextView) inflater.inflate(R.layout.artiste_video, videos, false);
				item.setText(video.getTitre());
				item.setOnClickListener(new VideoClickListener(this, video));
				videos.addView(item);
			}
		}

		((TextView) v.findViewById(R.id.artiste_fiche_biographie)).setText(artiste.getBiographie());

		// Both title lists come from the same loaded artist; later on-air refreshes call
		// initListTitres alone.
		initListTitres(v, artiste.getListOnAirTitres());
		initListTops(v, artiste.getListTopTitres());
	}

	/** The titles on air now, each with its play and buy buttons. */
	void initListTitres(View v, List<Titre> titres) {
		if (v == null) {
			return;
		}
		ViewGroup list = (ViewGroup) v.findViewById(R.id.artiste_fiche_onair);
		list.removeAllViews();
		if (titres != null) {
			for (Titre titre : titres) {
				View item = initTitre(list, titre);
				item.findViewById(R.id.artiste_titre_play).setOnClickListener(new PlayTitreOnClickListener(this, titre));
				list.addView(item);
			}
		}
		// With null or empty titles there are no rows, so the section's intro hides with them; for
		// example, three titles give three rows and show it.
		v.findViewById(R.id.artiste_fiche_onair_intro).setVisibility(list.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/** The artist's top titles, each with its play and buy buttons. */
	void initListTops(View v, List<Titre> titres) {
		if (v == null) {
			return;
		}
		ViewGroup list = (ViewGroup) v.findViewById(R.id.artiste_fiche_tops);
		list.removeAllViews();
		if (titres != null) {
			for (Titre titre : titres) {
				View item = initTitre(list, titre);
				// Top titles get PlayTitreClickListener, while on-air titles above get
				// PlayTitreOnClickListener.
				item.findViewById(R.id.artiste_titre_play).setOnClickListener(new PlayTitreClickListener(this, titre));
				list.addView(item);
			}
		}
		v.findViewById(R.id.artiste_fiche_tops_intro).setVisibility(list.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private View initTitre(ViewGroup list, Titre titre) {
		View item = LayoutInflater.from(list.getContext()).inflate(R.layout.artiste_titre, list, false);
		((TextView) item.findViewById(R.id.artiste_titre_nom)).setText(titre.getNomTitre());
		// A title with no radio can't be played.
		item.findViewById(R.id.artiste_titre_play).setVisibility(titre.getRadioId() != null ? View.VISIBLE : View.INVISIBLE);
		// The buy button is wired for every title, whether or not it can be played.
		item.findViewById(R.id.artiste_titre_achat).setOnClickListener(new AchatTitreClickListener(this, titre));
		return item;
	}
}
