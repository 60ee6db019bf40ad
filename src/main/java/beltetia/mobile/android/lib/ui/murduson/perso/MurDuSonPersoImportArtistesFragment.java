/*
 * Lists the offered artists sorted by name, each with a tick, plus a shared confirmation panel for
 * saving or going back. The caller fills artistes before the view is built. onCreateView then
 * sorts them, sizes selected to match and gives the list adapter this fragment. The save button is
 * enabled only while some artist is ticked. Both the save and back buttons first set the panel's
 * message and listener, then reveal it.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;

/**
 * Import of artists that sound like the favourite ones: the user ticks those to add to the
 * personal wall's favourites, then saves (or goes back), each confirmed.
 */
public class MurDuSonPersoImportArtistesFragment extends LesIndesFragment implements View.OnClickListener {

	/** The artists offered, by name. */
	final List<ArtisteListe> artistes = new ArrayList<ArtisteListe>();

	/** Which of the artists are ticked. */
	boolean[] selected;

	View confirmationPanel;

	private Button saveButton;

	@Override
	public String getTitle() {
		return getString(R.string.mdsperso_import_titre);
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sorted before selected is sized and the adapter is set, so entry i of selected refers to
		// the i-th artist by name.
		Collections.sort(artistes, new MurDuSonPersoImportArtistesNameComparator(this));
		// A selected array that is already set is kept, so ticks survive a rebuilt view. A new
		// array starts all false, one entry per artist, and has zero length when there are no
		// artists.
		if (selected == null) {
			selected = new boolean[artistes.size()];
		}
		View root = inflater.inflate(R.layout.murduson_perso_import, container, false);
		((ListView) root.findViewById(R.id.mdsperso_import_list)).setAdapter(new MurDuSonPersoImportArtistesAdapter(this, inflater));
		confirmationPanel = root.findViewById(R.id.mdsperso_confirmation);
		saveButton = (Button) root.findViewById(R.id.mdsperso_import_enregistrer);
		saveButton.setOnClickListener(this);
		root.findViewById(R.id.mdsperso_import_retour).setOnClickListener(this);
		// Needs saveButton to be found first. With nothing ticked, save starts disabled.
		refreshSaveState();
		return root;
	}

	/** Saving needs at least one artist ticked. */
	void refreshSaveState() {
		boolean any = false;
		// ORs every tick: [false, true, false] gives true, and an empty array leaves false.
		for (boolean b : selected) {
			any |= b;
		}
		saveButton.setEnabled(any);
	}

	@Override
	public void onClick(View v) {
		View.OnClickListener listener;
		int message;
		// Any other click, here the back button, takes the back branch.
		if (v.getId() == R.id.mdsperso_import_enregistrer) {
			listener = new MurDuSonPersoImportSaveClickListener(this);
			message = R.string.mdsperso_import_confirmation_enregistrer;
		} else {
			listener = new MurDuSonPersoImportBackClickListener(this);
			message = R.string.mdsperso_import_confirmation_retour;
		}
		((TextView) confirmationPanel.findViewById(R.id.confirmation_message)).setText(message);
		confirmationPanel.findViewById(R.id.confirmation_oui).setOnClickListener(listener);
		confirmationPanel.findViewById(R.id.confirmation_non).setOnClickListener(listener);
		confirmationPanel.setVisibility(View.VISIBLE);
	}
}
