package beltetia.mobile.android.lib.ui.murduson.perso;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.events.MdsPersoUpdatedEvent;
import beltetia.mobile.android.lib.ui.murduson.AbstractMurDuSonFragment;
import beltetia.mobile.android.lib.ui.murduson.MdsAdapter;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * The personal wall: the covers matching the user's criteria. While it has none, a panel invites
 * to choose them (persoView); a click on it opens the editing screen.
 */
public class MurDuSonPersoFragment extends AbstractMurDuSonFragment implements View.OnClickListener {

	View persoView;

	@Override
	protected MdsAdapter createAdapter(View.OnClickListener pochetteClickListener) {
		return new MurDuSonPersoAdapter(this, pochetteClickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		persoView = v.findViewById(R.id.mds_perso_vide);
		View modifier = v.findViewById(R.id.mds_perso_modifier);
		// The edit button is shown on this wall only and opens the editing screen.
		modifier.setVisibility(View.VISIBLE);
		modifier.setOnClickListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Events are received only while resumed; the refresh catches changes made while paused,
		// such as on the editing screen.
		Utils.events.register(this);
		refreshPersoView();
	}

	@Override
	public void onPause() {
		Utils.events.unregister(this);
		super.onPause();
	}

	@Subscribe
	public void onMdsPersoUpdated(MdsPersoUpdatedEvent event) {
		if (getView() != null) {
			// Posted to the view's thread, whichever thread posted the event.
			getView().post(new MurDuSonPersoRefreshRunnable(this));
		}
	}

	/** Shows the wall when it has covers, the invitation panel otherwise. */
	void refreshPersoView() {
		if (getView() == null) {
			return;
		}
		// No loader counts as an empty wall.
		if (Utils.mdsLoader != null && Utils.mdsLoader.getPersoSize() > 0) {
			persoView.setVisibility(View.GONE);
		} else {
			getView().post(new MurDuSonPersoShowRunnable(this));
		}
	}

	@Override
	public void onClick(View v) {
		Utils.gotoUtils.goTo(new MurDuSonPersoModificationFragment(), true);
	}
}
