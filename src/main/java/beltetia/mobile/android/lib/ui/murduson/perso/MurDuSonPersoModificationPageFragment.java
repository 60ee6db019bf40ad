package beltetia.mobile.android.lib.ui.murduson.perso;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.events.SearchToggleEvent;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.OrientationUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * <p>
 * Fragment de la page responsable d'afficher une liste de données pouvant être
 * ajoutées aux favoris et d'indiquer si elles appartiennent actuellement aux
 * favoris.
 * </p>
 * <p>
 * Les données gérées peuvent être des radios, des web-radios, des artistes ou
 * des ambiances. Chaque sous-classe gère un type de donnée différent.
 * </p>
 *
 */
public abstract class MurDuSonPersoModificationPageFragment<E> extends
		LesIndesFragment implements OnItemClickListener, OnClickListener,
		TextWatcher {

	/**
	 * Set by setUserVisibleHint; the search field is shared by every page, so only the visible
	 * page writes its hint.
	 */
	private boolean isVisibleToUser;

	/**
	 * Log Tag (propre à chaque sous-classe).
	 */
	private final String TAG = LogUtils.getLogTag(getClass());

	/**
	 * Vue associée au texte d'introduction expliquant la page.
	 */
	private TextView introView;

	/**
	 * Boîte de texte utilisée pour effectuer une recherche dans la liste des
	 * données.
	 */
	private EditText viewRecherche;

	/**
	 * Grille des données sélectionnables.
	 */
	private GridView grid;

	/**
	 * Liste des identifiants des données sélectionnables.
	 */
	private List<String> ids;

	/**
	 * Liste des identifiants des données sélectionnables après application du
	 * filtre de recherche.
	 */
	private List<String> filteredIds;

	/**
	 * Vue responsable d'importer ses données préférées le mur du son perso.
	 */
	private View importView;

	/**
	 * Vue racine du fragment.
	 */
	private View root;

	/**
	 * Retourne une instance de l'élément de donnée dont l'identifiant est
	 * spécifié, si cet élément est géré par la page courante.
	 *
	 * @param id
	 *            Identifiant de la donnée.
	 * @return Instance de la donnée correspondante, ou {@code null} si aucune
	 *         donnée correspondant à l'identifiant n'est gérée par la page.
	 */
	protected abstract E getDataItem(String id);

	/**
	 * Retourne le libellé de la donnée à la position spécifiée, si celle-ci a
	 * un libellé.
	 *
	 * @param position
	 *            Position de la donnée dans la grille.
	 * @return Libellé de la donnée spécifiée, ou {@code null} si celle-ci n'a
	 *         pas de libellé.
	 */
	protected abstract String getLibelle(int position);

	/**
	 * Retourne l'identifiant de l'image représentant la donnée à la position
	 * spécifiée, si celle-ci en a une.
	 *
	 * @param position
	 *            Position de la donnée dans la grille.
	 * @return Identifiant de l'image de cette donnée, ou {@code null} si cette
	 *         donnée n'est pas associée à une image.
	 */
	protected abstract String getImageId(int position);

	/**
	 * Indique si la grille devant contenir les éléments de donnée doit
	 * afficher, pour chaque cellule, une description contenant le libellé.
	 *
	 * @return {@code true} si un libellé doit être affiché, {@code false}
	 *         sinon.
	 */
	protected abstract boolean showLabel();

	/**
	 * Indique si une marge doit être ajoutée autour des images des cellules.
	 *
	 * @return {@code true} si une marge doit être ajoutée, {@code false} sinon.
	 */
	protected abstract boolean addMarginOnImage();

	/**
	 * Indique si l'élément de donnée dont l'identifiant est spécifié est
	 * actuellement dans les favoris utilisateur.
	 *
	 * @param id
	 *            Identifiant de l'élément de données.
	 * @return {@code true} si la donnée spécifiée est dans les favoris,
	 *         {@code false} sinon.
	 */
	protected abstract boolean isFavorite(String id);

	/**
	 * Met à jour l'élément de donnée d'identifiant spécifié dans les favoris
	 * dans MDSP. Si cet élément était absent des favoris, l'ajoute ; sinon, le
	 * supprime.
	 *
	 * @param id
	 *            Identifiant de l'élément de données.
	 * @return {@code true} si cet élément est devenu favori, {@code false} s'il
	 *         vient d'être supprimé.
	 */
	protected abstract boolean toggleFavorite(String id);

	/**
	 * Retourne la liste des identifiants des données gérées par cette page.
	 *
	 * @return Liste des identifiants de données gérées.
	 */
	protected abstract List<String> getIdsFromData();

	/**
	 * Retourne la liste des identifiants de données après filtrage.
	 *
	 * @return Liste des identifiants de données après filtrage.
	 */
	public List<String> getFilteredIds() {
		// Null until initIds has run; when useFilteredIds is false this is the same list as ids.
		return filteredIds;
	}

	/**
	 * Indique si un filtrage de la liste des identifiants de données doit être
	 * appliqué. Si cette propriété est vraie, la méthode {@link #matchesFilter}
	 * est appelée pour déterminer quelles données sont affichées parmi la liste
	 * de toutes les données.
	 *
	 * @return {@code true} si un filtrage doit être appliqué, {@code false}
	 *         sinon.
	 */
	protected boolean useFilteredIds() {
		return true;
	}

	/**
	 * Charge la liste des identifiants des données gérées par la page, puis
	 * applique le filtre de recherche.
	 */
	protected void initIds() {
		ids = getIdsFromData();
		filterIds();
	}

	@Override
	public void afterTextChanged(final Editable s) {
		filterIds();
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
		// pas besoin de gérer davantage
	}

	/**
	 * Calcule la liste des identifiants de données affichées dans la grille à
	 * partir de la liste comptant toutes les données et du filtrage selon le
	 * texte de recherche.
	 */
	private void filterIds() {
		if (useFilteredIds()) {
			String filterText = "";
			// A hidden search field does not filter, so every item matches an empty filter text.
			if (viewRecherche != null && viewRecherche.getVisibility() == View.VISIBLE) {
				filterText = viewRecherche.getText().toString();
			}
			final List<String> newFilteredIds = new ArrayList<String>();
			// Each item is fetched by id and passed to matchesFilter even when getDataItem returns
			// null.
			for (final String s : ids) {
				final E dataItem = getDataItem(s);
				if (matchesFilter(dataItem, filterText)) {
					newFilteredIds.add(s);
				}
			}
			// A new list is built and then swapped in, so the adapter never sees a half-filled
			// list.
			filteredIds = newFilteredIds;
		} else {
			filteredIds = ids;
		}

		// The grid may not exist yet when called from setUserVisibleHint before onCreateView.
		if (grid != null) {
			((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Indique si l'élément de données spécifié matche le filtre spécifié par
	 * l'utilisateur dans la barre de recherche.
	 *
	 * @param dataItem
	 *            Elément de données.
	 * @param filterText
	 *            Texte du filtre.
	 * @return {@code true} si l'élément matche le filtre, {@code false} sinon.
	 */
	protected abstract boolean matchesFilter(E dataItem, String filterText);

	/**
	 * Initialise tous les composants graphiques de la page autres que ceux
	 * initialisés de façon commune à tous les fragments de paramètrage.
	 */
	protected void initViews() {

	}

	@Override
	public void onClick(final View view) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final @Nullable ViewGroup container,
			final @Nullable Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.murduson_perso_modification_page,
				container, false);
		introView = (TextView) root.findViewById(R.id.murduson_perso_page_intro);
		importView = root.findViewById(R.id.mdsperso_bouton_import);

		// The search field belongs to the activity, not to this page, so it is looked up there and
		// may be absent.
		viewRecherche = (EditText) getActivity().findViewById(
				R.id.main_recherche_filter);
		if (viewRecherche != null) {
			// Once only, though the page's view may be created again
			viewRecherche.removeTextChangedListener(this);
			viewRecherche.addTextChangedListener(this);
			if (isVisibleToUser()) {
				viewRecherche.setHint(getSearchHint());
			}
		}

		// The ids must be loaded before the adapter is set, since its getCount reads filteredIds.
		initIds();
		grid = (GridView) root.findViewById(R.id.mdsperso_modif_grid);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return filteredIds.size();
			}

			@Override
			public E getItem(final int position) {
				final String id = filteredIds.get(position);
				return getDataItem(id);
			}

			@Override
			public long getItemId(final int position) {
				// The id's string hash is used as the item id, so two ids with the same hash share
				// an item id.
				return filteredIds.get(position).hashCode();
			}

			@Override
			public View getView(final int position, final View convertView,
					final ViewGroup parent) {
				View result = convertView;
				if (result == null) {
					result = inflater.inflate(
							R.layout.murduson_perso_modification_grid_cell,
							parent, false);
				}

				final ImageView imageView = (ImageView) result
						.findViewById(R.id.mdsperso_modif_grid_image);
				final ImageView aplat = (ImageView) result
						.findViewById(R.id.mdsperso_modif_grid_aplat);
				final ImageView masque = (ImageView) result
						.findViewById(R.id.mdsperso_modif_grid_masque);

				// Cells are recycled, so visibility and selection mask are set on every call.
				aplat.setVisibility(showLabel() ? View.VISIBLE : View.GONE);

				final String dataId = filteredIds.get(position);
				if (isFavorite(dataId)) {
					masque.setImageDrawable(getResources().getDrawable(
							R.drawable.masque_cercle_selected));
				} else {
					masque.setImageDrawable(getResources().getDrawable(
							R.drawable.masque_cercle_unselected));
				}

				final String imageId = getImageId(position);
				// With no image id the placeholder is set directly so a recycled cell drops its
				// old image.
				if (imageId != null) {
					Utils.imageLoader.loadImageIdWithBackground(imageView, 200,
							imageId, true, getPlaceholderImage(),
							addMarginOnImage());
				} else {
					imageView.setImageResource(getPlaceholderImage());
				}

				// The label is set only when labels are shown; a page that hides them may keep old
				// text in a recycled cell.
				if (showLabel()) {
					final TextView label = (TextView) result
							.findViewById(R.id.mdsperso_modif_grid_label);
					label.setText(getLibelle(position));
				}

				return result;
			}
		});
		grid.setOnItemClickListener(this);

		initViews();

		return root;
	}
	/**
	 * Identifiant de la drawable à afficher comme image par défaut d'un élément
	 * de la grille.
	 *
	 * @return Identifiant de l'image par défaut de la grille.
	 */
	protected int getPlaceholderImage() {
		return R.drawable.pochette_indes;
	}

	/**
	 * Retourne le texte affiché en hint dans le champ recherche.
	 *
	 * @return Texte affiché en hint dans la recherche.
	 */
	protected abstract CharSequence getSearchHint();

	@Override
	public void onDestroy() {
		super.onDestroy();
        // The search bar is turned off when the page is destroyed; the listener is removed because
        // the field outlives the fragment.
        Utils.events.post(new SearchToggleEvent(false));
		if (viewRecherche != null) {
			viewRecherche.removeTextChangedListener(this);
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The mask is updated in place from toggleFavorite's result rather than by reloading the
		// grid.
		final String dataId = filteredIds.get(position);
		final ImageView masque = (ImageView) view
				.findViewById(R.id.mdsperso_modif_grid_masque);
		if (toggleFavorite(dataId)) {
			masque.setImageDrawable(getResources().getDrawable(
					R.drawable.masque_cercle_selected));
		} else {
			masque.setImageDrawable(getResources().getDrawable(
					R.drawable.masque_cercle_unselected));
		}
	}

	@Override
	public void onOrientationChanged(final OrientationUtils.OrientationChangedEvent event) {
		Utils.config.configureForOrientation(getActivity());
		resetGridColumns();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data is reloaded on every resume because favourites may have changed on another screen.
		updateData();
		// The column count comes from a resource so it follows the current orientation and screen
		// size.
		resetGridColumns();
	}

	/**
	 * Met à jour les données affichées dans la grille.
	 */
	protected void updateData() {
		ids = getIdsFromData();
		filterIds();
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Réinitialise le nombre de colonnes dans la grille.
	 */
	private void resetGridColumns() {
		if (grid != null) {
			grid.setNumColumns(getResources().getInteger(
					R.integer.mdsp_modification_nbColonnes));
			((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// pas besoin de gérer davantage
	}

	@Override
	public TrackingUtils.STREAMING_ECRAN getEstatStreamingEcran() {
		return null;
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
        // Any change of visible page turns the search bar off.
        Utils.events.post(new SearchToggleEvent(false));
		// If the hint arrives before onCreateView, the search field is found here, but only once
		// attached to an activity.
		if (viewRecherche == null && isAdded()) {
			final FragmentActivity parent = getActivity();
			if (parent != null) {
				viewRecherche = (EditText) parent
						.findViewById(R.id.main_recherche_filter);
			}
		}
		if (viewRecherche != null) {
			if (isVisibleToUser()) {
				viewRecherche.setHint(getSearchHint());
			}
			// Ids are loaded again so the page now shown is filtered with the current search text.
			initIds();
		}
	}

	/**
	 * Retourne {@code true} si ce fragment est visible à loi utilisateur, {@code false} sinon.
	 * @return Visibilité à loi utilisateur.
     */
	protected boolean isVisibleToUser() {
		return isVisibleToUser;
	}

	@Override
	public void trackFragmentStart() {

	}

	public View getImportView() {
		return importView;
	}

	public TextView getIntroView() {
		return introView;
	}
}
