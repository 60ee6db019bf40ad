package beltetia.mobile.android.lib.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;

public class TodoFragment extends LesIndesFragment {
	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		// Callers get null here instead of a screen category.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.todo, container, false);
	}
}
