/*
 * Reuses the radios page and changes only the catalogue list, the search hint and the intro text,
 * so favourites, filtering and sorting behave as they do for radios.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.Radios;

/**
 * Page of the web radios that can be criteria of the personal wall.
 */
public class MurDuSonPersoModificationWebradiosFragment extends MurDuSonPersoModificationRadiosFragment {

	@Override
	protected List<Radio> getRadiosList(Radios radios) {
		return radios.getWebRadios();
	}

	@Override
	protected CharSequence getSearchHint() {
		return getString(R.string.mdsperso_recherche_webradio);
	}

	@Override
	protected void initViews() {
		getIntroView().setText(R.string.mdsperso_intro_webradios);
	}
}
