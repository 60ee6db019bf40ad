package beltetia.mobile.android.lib.ui.murduson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.events.PochetteOverlayClickEvent;
import beltetia.mobile.android.lib.events.UpdateMdsEvent;
import beltetia.mobile.android.lib.player.PlayerMetadataChangedEvent;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.OrientationUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * A wall of covers (MdsAdapter rows) with its super cover: the wall is redrawn on each
 * UpdateMdsEvent, a tapped cover plays its radio and grows into the super cover, and after some
 * time without touch the cover playing shows by itself (MdsHandler, code 2).
 */
public abstract class AbstractMurDuSonFragment extends LesIndesFragment {
	private static final String TAG = LogUtils.getLogTag(AbstractMurDuSonFragment.class);

	View root;
	ListView list;
	MdsAdapter adapter;
	final MdsHandler handler = new MdsHandler(this, this);
	SuperCoverUtils scu;
	/**
	 * The time of the last touch on the wall, in ms; it starts at creation.
	 */
	long autoSuperCoverLastTouch = System.currentTimeMillis();

	private boolean autoSuperCover = true;
	protected boolean critereMode = false;

	/** Otto finds no subscriber in a superclass, so the wall listens through this object. */
	private final Object listener = new Object() {
		@Subscribe
		public void onUpdateMds(UpdateMdsEvent event) {
			// Goes through the handler, so the redraw runs on the handler's thread and not on the
			// thread that posted the event.
			handler.sendEmptyMessage(0);
		}

		@Subscribe
		public void onMetadataChanged(PlayerMetadataChangedEvent event) {
			handler.sendEmptyMessage(2);
		}

		@Subscribe
		public void onOverlayClick(PochetteOverlayClickEvent event) {
			if (scu != null) {
				// Cleared after hiding, so a later pause does not hide the same super cover again.
				scu.hideAndCancel("overlay");
				scu = null;
			}
		}
	};

	static String getLogTag() {
		return TAG;
	}

	static boolean isAutoSuperCover(AbstractMurDuSonFragment f) {
		return f.autoSuperCover;
	}

	static boolean isCritereMode(AbstractMurDuSonFragment f) {
		return f.critereMode;
	}

	/** The adapter of the rows, given the click listener of the covers. */
	protected MdsAdapter createAdapter(View.OnClickListener pochetteClickListener) {
		return new MdsAdapter(this, pochetteClickListener);
	}

	/** Whether the super cover shows at once instead of growing from the tapped cover. */
	boolean isOnCoupDoeil() {
		return false;
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Autre;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.murduson, container, false);
		list = (ListView) root.findViewById(R.id.mds_list);
		adapter = createAdapter(new MdsPochetteClickListener(this));
		list.setAdapter(adapter);
		list.setOnTouchListener(new MdsTouchListener(this));
		return root;
	}

	void updateMDS() {
		// The adapter exists only after onCreateView.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.events.register(listener);
		updateMDS();
		handler.sendEmptyMessage(4);
		handler.sendEmptyMessage(5);
		// The first check for the cover playing runs 10 s (10000 ms) after resume.
		handler.sendEmptyMessageDelayed(2, 10000L);
	}

	@Override
	public void onPause() {
		Utils.events.unregister(listener);
		// A pending code 2 is dropped, so no super cover appears while the wall is paused.
		handler.removeMessages(2);
		if (scu != null) {
			scu.hideAndCancel("pause");
			scu = null;
		}
		super.onPause();
	}

	@Override
	public void onOrientationChanged(OrientationUtils.OrientationChangedEvent event) {
		// Columns are set for the new orientation before the redraw. The runnable is posted to the
		// view, so it runs after the current work on the UI thread.
		Utils.config.configureForOrientation(getActivity());
		updateMDS();
		if (getView() != null) {
			getView().post(new MdsOrientationRunnable(this));
		}
	}
}
