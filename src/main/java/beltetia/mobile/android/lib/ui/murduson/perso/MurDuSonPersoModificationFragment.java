/*
 * Hosts the personal wall editor: a ViewPager of criterion pages, a row of tabs built from the
 * pager adapter's titles, and buttons for save, delete, exit, coup d'oeil and search. onCreate
 * prepares the favourites' working copy before any view exists, so the pages and the exit check
 * read the same state. Save, delete and an exit with changes go through confirm, which shows a
 * single panel shared by these actions. When the screen is removed, onDestroyView also removes the
 * pager's page fragments.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.events.SearchToggleEvent;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Editing of the personal wall: one tab per kind of criterion (radios, webradios, ambiances,
 * artists) working on the favourites' working copy (Utils.datas.getMdsPersoFavoris()), and the
 * save, delete, exit and coup d'oeil buttons; each choice is confirmed in the confirmation panel.
 */
public class MurDuSonPersoModificationFragment extends LesIndesFragment implements View.OnClickListener {

	private ViewPager pager;
	private View confirmationView;
	private TextView confirmationMessage;
	private Button confirmationOuiButton;
	private Button confirmationNonButton;
	private final View.OnClickListener confirmationListener = new MurDuSonPersoModificationFragmentOnKeepFavoritesClickListener(this);
	private boolean searchShown = false;

	static View getConfirmationView(MurDuSonPersoModificationFragment f) {
		return f.confirmationView;
	}

	static TextView getConfirmationMessage(MurDuSonPersoModificationFragment f) {
		return f.confirmationMessage;
	}

	static Button getConfirmationOuiButton(MurDuSonPersoModificationFragment f) {
		return f.confirmationOuiButton;
	}

	static Button getConfirmationNonButton(MurDuSonPersoModificationFragment f) {
		return f.confirmationNonButton;
	}

	static View.OnClickListener getConfirmationListener(MurDuSonPersoModificationFragment f) {
		return f.confirmationListener;
	}

	@Override
	public String getTitle() {
		return getString(R.string.mdsperso_modification_titre);
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pages edit a working copy of the saved favourites.
		Utils.datas.getMdsPersoFavoris().init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.murduson_perso_modification, container, false);
		pager = (ViewPager) root.findViewById(R.id.mdsperso_modif_pager);
		// The pages are placed in the same fragment manager as this screen, not in a child
		// manager. That is why onDestroyView has to remove them itself.
		MdsPersoModificationPagerAdapter adapter = new MdsPersoModificationPagerAdapter(getFragmentManager(), this);
		pager.setAdapter(adapter);
		// The pages are removed with the view (onDestroyView): a state saved for the back stack
		// would name them, so the pager saves none.
		pager.setSaveEnabled(false);
		ViewGroup tabs = (ViewGroup) root.findViewById(R.id.mdsperso_tabs);
		// Builds one tab per adapter page, titled by getPageTitle; clicking tab i moves the pager
		// to page i.
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = (TextView) inflater.inflate(R.layout.murduson_perso_tab, tabs, false);
			tab.setText(adapter.getPageTitle(i));
			// Copied into a final local because the anonymous listener cannot capture the loop
			// variable i.
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			tabs.addView(tab);
		}
		confirmationView = root.findViewById(R.id.mdsperso_confirmation);
		confirmationMessage = (TextView) root.findViewById(R.id.confirmation_message);
		confirmationOuiButton = (Button) root.findViewById(R.id.confirmation_oui);
		confirmationNonButton = (Button) root.findViewById(R.id.confirmation_non);
		root.findViewById(R.id.mdsperso_bouton_enregistrer).setOnClickListener(this);
		root.findViewById(R.id.mdsperso_bouton_supprimer).setOnClickListener(this);
		root.findViewById(R.id.mdsperso_bouton_quitter).setOnClickListener(this);
		root.findViewById(R.id.mdsperso_bouton_coupdoeil).setOnClickListener(this);
		root.findViewById(R.id.mdsperso_bouton_recherche).setOnClickListener(this);
		return root;
	}

	/**
	 * Takes a string resource id. The same listener answers both yes and no, and each call
	 * replaces the previous listener.
	 */
	private void confirm(int message, View.OnClickListener listener) {
		confirmationMessage.setText(message);
		confirmationOuiButton.setOnClickListener(listener);
		confirmationNonButton.setOnClickListener(listener);
		confirmationView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mdsperso_bouton_enregistrer) {
			confirm(R.string.mdsperso_confirmation_enregistrer, new MurDuSonPersoModificationFragmentOnSaveClickListener(this));
		} else if (v.getId() == R.id.mdsperso_bouton_supprimer) {
			confirm(R.string.mdsperso_confirmation_suppression, new MurDuSonPersoModificationFragmentOnDeleteClickListener(this));
		} else if (v.getId() == R.id.mdsperso_bouton_quitter) {
			// Asks for confirmation only when the working copy has unsaved changes; otherwise this
			// screen is popped straight off the back stack.
			if (Utils.datas.getMdsPersoFavoris().isModified()) {
				confirm(R.string.mdsperso_confirmation_quitter, new MurDuSonPersoModificationFragmentOnExitClickListener(this));
			} else {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		} else if (v.getId() == R.id.mdsperso_bouton_coupdoeil) {
			// The grid screen reads the same working copy in refreshGrid, so it shows the criteria
			// chosen here whether or not they have been saved.
			Utils.gotoUtils.goTo(new MurDuSonPersoModificationCoupdoeilFragment(), true);
		} else if (v.getId() == R.id.mdsperso_bouton_recherche) {
			// The flag flips on each click and its new value is posted, so subscribers get an
			// explicit show or hide rather than a bare toggle.
			searchShown = !searchShown;
			Utils.events.post(new SearchToggleEvent(searchShown));
		}
	}

	/**
	 * The pages are fragments of the activity: they leave with the pager when the screen is
	 * removed, and with the activity when it goes.
	 */
	@Override
	public void onDestroyView() {
		// isRemoving is true only when this fragment itself is being removed. On a view teardown
		// without removal, such as when the screen goes onto the back stack, the pages are kept.
		if (isRemoving()) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			for (int i = 0; i < pager.getAdapter().getCount(); i++) {
				// Uses the tag form FragmentPagerAdapter gives its pages, android:switcher:<pager
				// id>:<position>. For example, with pager id 42 the second page is
				// android:switcher:42:1. A page never created is not found and is skipped.
				Fragment page = getFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
				if (page != null) {
					ft.remove(page);
				}
			}
			// commitAllowingStateLoss lets the removal go through even after the activity has
			// saved its state, where commit would throw.
			ft.commitAllowingStateLoss();
		}
		super.onDestroyView();
	}
}
