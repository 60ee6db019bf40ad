/*
 * Makes the personalised view clickable, with the fragment as its handler, and then visible, so it
 * responds as soon as it shows.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;

class MurDuSonPersoShowRunnable implements Runnable {

	final MurDuSonPersoFragment fragment;

	MurDuSonPersoShowRunnable(MurDuSonPersoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.persoView.setOnClickListener(fragment);
		fragment.persoView.setVisibility(View.VISIBLE);
	}

}
