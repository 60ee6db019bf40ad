/*
 * Handles the yes and no buttons of the fragment's confirmation panel. Yes pops the fragment back
 * stack, and both choices hide the panel. Clicks from any other view do nothing.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;

import beltetia.mobile.android.lib.R;

class MurDuSonPersoImportBackClickListener implements View.OnClickListener {

	final MurDuSonPersoImportArtistesFragment fragment;
	
	MurDuSonPersoImportBackClickListener(MurDuSonPersoImportArtistesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirmation_oui) {
			fragment.getActivity().getSupportFragmentManager().popBackStack();
			fragment.confirmationPanel.setVisibility(View.GONE);
		} else if (v.getId() == R.id.confirmation_non) {
			fragment.confirmationPanel.setVisibility(View.GONE);
		}
	}

}
