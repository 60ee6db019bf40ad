package beltetia.mobile.android.lib.ui.murduson.perso;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.events.artistes.SonoriteArtistesLoadedEvent;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Page of the favourite artists of the personal wall. The search field suggests artists by name
 * (MurDuSonPersoArtisteSuggestTask), each with a toggle; the import button looks for artists that
 * sound like the favourite ones and offers them on the import screen.
 */
public class MurDuSonPersoModificationArtistesFragment extends MurDuSonPersoModificationPageFragment<ArtisteListe>
		implements CompoundButton.OnCheckedChangeListener {

	static final String TAG = LogUtils.getLogTag(MurDuSonPersoModificationArtistesFragment.class);

	/** Artists suggested for the search text. */
	final List<ArtisteListe> artistes = new ArrayList<ArtisteListe>();

	ListView artisteListView;

	/** Otto finds no subscriber in a superclass' object, so the page listens through this object. */
	private final Object listener = new Object() {
		@Subscribe
		public void onSonoriteLoaded(SonoriteArtistesLoadedEvent event) {
			showSonorite(event.getListeArtistesSonorite());
		}
	};

	@Override
	protected List<String> getIdsFromData() {
		List<String> ids = Utils.datas.getMdsPersoFavoris().getArtistesFavorisIds();
		// Names are looked up once, so the comparator reads the map instead of the cache.
		Map<String, String> names = new HashMap<String, String>();
		for (String id : ids) {
			// getDataItem never returns null here; an uncached id sorts by the id itself.
			names.put(id, getDataItem(id).getNomArtiste());
		}
		Collections.sort(ids, new MurDuSonPersoArtisteNameComparator(this, names));
		return ids;
	}

	/** The artist as kept in the cache; one never seen keeps its id as name. */
	@Override
	protected ArtisteListe getDataItem(String id) {
		ArtisteListe artiste = Utils.datas.getArtisteListe(id);
		if (artiste == null) {
			artiste = new ArtisteListe();
			artiste.setIdArtiste(id);
			artiste.setNomArtiste(id);
		}
		return artiste;
	}

	@Override
	protected String getLibelle(int position) {
		return getDataItem(getFilteredIds().get(position)).getNomArtiste();
	}

	@Override
	protected String getImageId(int position) {
		return getDataItem(getFilteredIds().get(position)).getIidPhoto();
	}

	@Override
	protected boolean showLabel() {
		return true;
	}

	@Override
	protected boolean addMarginOnImage() {
		return false;
	}

	@Override
	protected int getPlaceholderImage() {
		return R.drawable.icon_default_artiste;
	}

	@Override
	protected boolean isFavorite(String id) {
		return Utils.datas.getMdsPersoFavoris().containsArtisteId(id);
	}

	@Override
	protected boolean toggleFavorite(String id) {
		return Utils.datas.getMdsPersoFavoris().toggleArtisteId(id);
	}

	/** The search text suggests artists instead of filtering the favourites. */
	@Override
	protected boolean useFilteredIds() {
		return false;
	}

	@Override
	protected boolean matchesFilter(ArtisteListe dataItem, String filterText) {
		// Every favourite stays listed; the search text only drives the suggestions.
		return true;
	}

	@Override
	protected CharSequence getSearchHint() {
		return getString(R.string.mdsperso_recherche_artiste);
	}

	@Override
	protected void initViews() {
		getIntroView().setText(R.string.mdsperso_intro_artistes);
		// Only the artists page has the import button.
		getImportView().setVisibility(View.VISIBLE);
		getImportView().setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		artisteListView = (ListView) root.findViewById(R.id.mdsperso_artist_search_list);
		artisteListView.setAdapter(new MurDuSonPersoArtisteSearchAdapter(this, inflater));
		artisteListView.setOnItemClickListener(new MurDuSonPersoArtisteItemClickListener(this));
		return root;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.mdsperso_bouton_import) {
			// The answer comes back as a SonoriteArtistesLoadedEvent to listener, then to
			// showSonorite.
			new MurDuSonPersoArtisteSearchThread(this).start();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		// Text changes are ignored while this page is not shown or its list isn't built.
		if (isVisibleToUser() && artisteListView != null) {
			if (s.length() > 0) {
				new MurDuSonPersoArtisteSuggestTask(this, s.toString()).execute();
			} else {
				// Empty text drops the suggestions and hides their list.
				artistes.clear();
				artisteListView.setVisibility(View.GONE);
			}
		}
	}

	/** A toggle of the suggestions adds or removes its artist from the favourites. */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ArtisteListe artiste = (ArtisteListe) buttonView.getTag();
		// Cached so getDataItem later finds its name and photo instead of the id fallback.
		Utils.datas.addArtisteToCache(artiste);
		// Toggled only when the favourites differ, so a check that already matches changes
		// nothing.
		if (isChecked != Utils.datas.getMdsPersoFavoris().containsArtisteId(artiste.getIdArtiste())) {
			Utils.datas.getMdsPersoFavoris().toggleArtisteId(artiste.getIdArtiste());
		}
		buttonView.setBackgroundResource(isChecked ? R.drawable.artist_check_on : R.drawable.artist_check_off);
		updateData();
	}

	/**
	 * The artists that sound like the favourite ones: none, none new, or the new ones offered on
	 * the import screen.
	 */
	void showSonorite(List<ArtisteListe> list) {
		// A view already gone drops the answer.
		if (getView() == null) {
			return;
		}
		if (list == null || list.isEmpty()) {
			// Posted so the message is shown on the UI thread, whichever thread posted the event.
			getView().post(new MurDuSonPersoNoArtisteResultRunnable(this));
			return;
		}
		List<ArtisteListe> nouveaux = new ArrayList<ArtisteListe>();
		for (ArtisteListe artiste : list) {
			// Artists already among the favourites are not offered again.
			if (!Utils.datas.getMdsPersoFavoris().containsArtisteId(artiste.getIdArtiste())) {
				nouveaux.add(artiste);
			}
		}
		if (nouveaux.isEmpty()) {
			getView().post(new MurDuSonPersoNoNewArtisteRunnable(this));
			return;
		}
		MurDuSonPersoImportArtistesFragment importFragment = new MurDuSonPersoImportArtistesFragment();
		// Filled before the screen opens, so its onCreateView sorts them and sizes selected to
		// match.
		importFragment.artistes.addAll(nouveaux);
		Utils.gotoUtils.goTo(importFragment, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed; onPause unregisters.
		Utils.events.register(listener);
	}

	@Override
	public void onPause() {
		Utils.events.unregister(listener);
		super.onPause();
	}
}
