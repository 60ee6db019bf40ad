package beltetia.mobile.android.lib.ui.murduson;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.events.artistes.ArtisteLoadedEvent;
import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.ui.artistes.ArtisteFicheFragment;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * The super cover: the big cover of what a radio of the wall plays, shown over the wall. Its flip
 * button turns it over and brings out the favourite and artist buttons of the artist playing.
 */
class SuperCoverUtils {
	private static final String TAG = LogUtils.getLogTag(SuperCoverUtils.class);

	/**
	 * Guards state, currentCoverId, canceled and retourne; the static accessors let the helper
	 * listeners, runnables and threads take it too.
	 */
	private final Object lock = new Object();
	private final View hostView;
	private final ViewGroup animationHost;
	private final View overlayView;
	private final View coverFrame;
	private final View coverContainer;
	private ImageView pochetteView;
	private final ImageView retournementButton;
	private final ImageView favorisButton;
	private final ImageView artisteButton;
	private final OnTouchListener touchListener = new RetournementTouchListener(this);
	/**
	 * Sizes and places the cover again once the layer is laid out at another size (the player
	 * bar's titles grow under the wall once a cover plays).
	 */
	private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
		public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
			// Only a change of size needs a new layout; a layer that just moves keeps its cover
			// where it is.
			if (r - l != oldR - oldL || b - t != oldB - oldT) {
				// Posted so that the new layout params are set after the current layout pass, not
				// during it.
				v.post(new Runnable() {
					public void run() {
						initCoverSize();
						pochetteView.setLayoutParams(new FrameLayout.LayoutParams(coverSize, coverSize));
						initPochetteX();
						initPochetteY();
					}
				});
			}
		}
	};
	private final Radio coverInfo;

	private CoverState state = CoverState.Hidden;
	private boolean canceled = false;
	private boolean retourne = false;
	private String currentCoverId;
	private String idArtiste;
	private String nomArtiste;

	private int coverSize;
	private int buttonSize;
	private int pochetteX;
	private int pochetteY;

	SuperCoverUtils(View hostView, View root, Radio radio) {
		this.hostView = hostView;
		this.coverInfo = radio;
		animationHost = (ViewGroup) root.findViewById(R.id.mds_supercover_layer);
		overlayView = root.findViewById(R.id.mds_supercover_overlay);
		coverFrame = root.findViewById(R.id.mds_supercover_frame);
		coverContainer = root.findViewById(R.id.mds_supercover_container);
		retournementButton = (ImageView) root.findViewById(R.id.mds_supercover_retournement);
		favorisButton = (ImageView) root.findViewById(R.id.mds_supercover_favoris);
		artisteButton = (ImageView) root.findViewById(R.id.mds_supercover_artiste);

		// Must run before the cover view is sized and before initPochetteX and initPochetteY,
		// which all read coverSize and buttonSize.
		initCoverSize();

		// A container that already holds an image view keeps it, so a second instance on the same
		// root adds no second cover view.
		if (((ViewGroup) coverContainer).getChildCount() > 0) {
			pochetteView = (ImageView) ((ViewGroup) coverContainer).getChildAt(0);
		} else {
			pochetteView = new ImageView(root.getContext());
			((ViewGroup) coverContainer).addView(pochetteView, new FrameLayout.LayoutParams(coverSize, coverSize));
		}
		// FIT_XY stretches any picture to the square cover.
		pochetteView.setScaleType(ImageView.ScaleType.FIT_XY);

		initPochetteX();
		initPochetteY();
		animationHost.addOnLayoutChangeListener(layoutListener);

		overlayView.setOnClickListener(new PochetteClickListener(this));
		retournementButton.setOnClickListener(new RetournementClickListener(this));
		favorisButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleFavori();
			}
		});
		artisteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (idArtiste != null) {
					hideAndCancel("artiste");
					ArtisteFicheFragment.openFicheArtiste((FragmentActivity) SuperCoverUtils.this.hostView.getContext(), idArtiste, nomArtiste);
				}
			}
		});
		// Runs at once on this thread, before any artist is known; onArtisteLoaded posts it again
		// with true.
		new ArtisteButtonRunnable(this, false).run();
		// The favourite button stays disabled until onArtisteLoaded brings an artist.
		favorisButton.setEnabled(false);
		favorisButton.setImageResource(R.drawable.cover_favoris_off);
		// Needed for onArtisteLoaded; hideAndCancel unregisters.
		Utils.events.register(this);
	}

	static String getTag() {
		return TAG;
	}

	static Object getLock(SuperCoverUtils s) {
		return s.lock;
	}

	static String getCurrentCoverId(SuperCoverUtils s) {
		return s.currentCoverId;
	}

	static CoverState getState(SuperCoverUtils s) {
		return s.state;
	}

	static void setState(SuperCoverUtils s, CoverState state) {
		s.state = state;
	}

	static ImageView getPochetteView(SuperCoverUtils s) {
		return s.pochetteView;
	}

	static void setPochetteView(SuperCoverUtils s, ImageView v) {
		s.pochetteView = v;
	}

	static View getCoverContainer(SuperCoverUtils s) {
		return s.coverContainer;
	}

	static View getAnimationHost(SuperCoverUtils s) {
		return s.animationHost;
	}

	static View getHostView(SuperCoverUtils s) {
		return s.hostView;
	}

	static View getOverlayView(SuperCoverUtils s) {
		return s.overlayView;
	}

	static ImageView getRetournementButton(SuperCoverUtils s) {
		return s.retournementButton;
	}

	static ImageView getFavorisButton(SuperCoverUtils s) {
		return s.favorisButton;
	}

	static ImageView getArtisteButton(SuperCoverUtils s) {
		return s.artisteButton;
	}

	static Radio getCoverInfo(SuperCoverUtils s) {
		return s.coverInfo;
	}

	static OnTouchListener getTouchListener(SuperCoverUtils s) {
		return s.touchListener;
	}

	static int getCoverSize(SuperCoverUtils s) {
		return s.coverSize;
	}

	/** The flip button sits in the cover frame, which starts this far down the layer. */
	static int getCoverOffset(SuperCoverUtils s) {
		return s.pochetteY;
	}

	Radio getRadio() {
		return coverInfo;
	}

	boolean isCanceled() {
		return canceled;
	}

	boolean isVisible() {
		return state == CoverState.Visible;
	}

	boolean isLoading() {
		return state == CoverState.Loading;
	}

	/**
	 * The cover takes three quarters of the smaller side of the layer, laid out or not: the layer
	 * fills the wall, whose size holds while the layer is GONE.
	 */
	private void initCoverSize() {
		View wall = (View) animationHost.getParent();
		// Integer maths. For example, a 1080 x 1600 wall gives min 1080, a cover of 810 and
		// buttons of 135. A wall not yet laid out gives 0 for both.
		coverSize = Math.min(wall.getWidth(), wall.getHeight()) * 3 / 4;
		buttonSize = coverSize / 6;
	}

	/** Centres the cover across the layer and places the cover and flip button there. */
	void initPochetteX() {
		// With the wall above, pochetteX = (1080 - 810) / 2 = 135. The flip button's y has no
		// pochetteY because it sits inside the cover frame: x 810, y 675.
		pochetteX = (((View) animationHost.getParent()).getWidth() - coverSize) / 2;
		coverContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(coverSize, coverSize, pochetteX, 0));
		retournementButton.setLayoutParams(new AbsoluteLayout.LayoutParams(buttonSize, buttonSize, pochetteX + coverSize - buttonSize, coverSize - buttonSize));
	}

	/** Centres the cover down the layer; the favourite and artist buttons go left of the flip button. */
	void initPochetteY() {
		// Reads pochetteX, so initPochetteX must run first. With the wall above, pochetteY = (1600
		// - 810) / 2 = 395. The favourite and artist buttons use layer coordinates: y 1070, x 540
		// and 675. That is why CoverButtonAnimation adds getCoverOffset to the flip button's y.
		pochetteY = (((View) animationHost.getParent()).getHeight() - coverSize) / 2;
		coverFrame.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, coverSize, 0, pochetteY));
		int y = pochetteY + coverSize - buttonSize;
		favorisButton.setLayoutParams(new AbsoluteLayout.LayoutParams(buttonSize, buttonSize, pochetteX + coverSize - 3 * buttonSize, y));
		artisteButton.setLayoutParams(new AbsoluteLayout.LayoutParams(buttonSize, buttonSize, pochetteX + coverSize - 2 * buttonSize, y));
	}

	/**
	 * Shows the given cover. A cover already showing is first hidden, and the new one follows
	 * (ThenCoverRunnable) unless another cover was asked for in between.
	 */
	void displayCover(String coverId, String from) {
		Log.d(TAG, "displayCover(" + coverId + ") from " + from + ", state=" + state);
		synchronized (lock) {
			// A canceled instance and a null id do nothing.
			if (canceled || coverId == null) {
				return;
			}
			// The same cover already showing or loading is not loaded again.
			if (coverId.equals(currentCoverId) && (state == CoverState.Visible || state == CoverState.Loading)) {
				return;
			}
			// State drops to Hidden at once, so a displayCover during the 300 ms delay goes
			// straight to startCoverTransition.
			if (state == CoverState.Visible) {
				String current = currentCoverId;
				hideViews();
				state = CoverState.Hidden;
				hostView.postDelayed(new ThenCoverRunnable(this, current, coverId), 300L);
				return;
			}
			// Reached when Hidden, or when Loading another id.
			startCoverTransition(this, currentCoverId, coverId);
		}
	}

	/**
	 * Callers may already hold the lock; Java monitors are reentrant. The id and Loading are set
	 * before the load and timeout for that id start.
	 */
	static void startCoverTransition(SuperCoverUtils s, String current, String then) {
		Log.d(TAG, "transition " + current + " -> " + then);
		synchronized (s.lock) {
			s.currentCoverId = then;
			s.state = CoverState.Loading;
			// Also resets retourne, so every new cover starts face up.
			s.hideButtons();
			s.animationHost.setVisibility(View.VISIBLE);
			Utils.imageLoader.loadSuperCover(s.pochetteView, then, s.coverSize, new CoverLoadedListener(s, then));
			new CoverTimeoutThread(s, then).start();
			s.loadArtiste();
		}
	}

	/**
	 * Shows the cover by growing the tapped cell's picture up to the super cover's place; the super
	 * cover itself loads once the animation ends (PochetteAnimationListener).
	 */
	void animCover(View cell, String coverId) {
		Log.d(TAG, "animCover(" + coverId + ")");
		synchronized (lock) {
			if (canceled || coverId == null) {
				return;
			}
			currentCoverId = coverId;
			state = CoverState.Loading;
			hideButtons();
			// The real cover stays hidden while the grown copy of the cell animates in its place.
			coverContainer.setVisibility(View.INVISIBLE);
			animationHost.setVisibility(View.VISIBLE);

			ImageView pochetteAnim = new ImageView(cell.getContext());
			pochetteAnim.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageView cellImage = (ImageView) cell.findViewById(R.id.mds_pochette_img);
			if (cellImage != null) {
				pochetteAnim.setImageDrawable(cellImage.getDrawable());
			}
			// The copy is placed at the final spot; the animation starts it over the cell.
			animationHost.addView(pochetteAnim, new AbsoluteLayout.LayoutParams(coverSize, coverSize, pochetteX, pochetteY));

			int[] from = new int[2];
			int[] host = new int[2];
			cell.getLocationInWindow(from);
			animationHost.getLocationInWindow(host);
			// For example, a 270 px cell and an 810 px cover give 0.333. A cell with no width yet
			// falls back to 0.25.
			float scale = cell.getWidth() > 0 ? (float) cell.getWidth() / coverSize : 0.25f;
			AnimationSet anim = new AnimationSet(true);
			anim.addAnimation(new ScaleAnimation(scale, 1f, scale, 1f));
			// Scale pivots at the copy's top-left, so the offset is the cell's window position
			// minus the host's, minus the final position. For example, a cell at x 40, a host at 0
			// and pochetteX 135 give -95.
			anim.addAnimation(new TranslateAnimation(from[0] - host[0] - pochetteX, 0, from[1] - host[1] - pochetteY, 0));
			anim.setDuration(400L);
			anim.setAnimationListener(new PochetteAnimationListener(this, pochetteAnim, coverId));
			pochetteAnim.startAnimation(anim);
			new CoverTimeoutThread(this, coverId).start();
			loadArtiste();
		}
	}

	void hide(String reason) {
		Log.d(TAG, "hide(" + reason + ")");
		synchronized (lock) {
			// hide never lifts Canceled.
			if (state != CoverState.Canceled) {
				state = CoverState.Hidden;
			}
			hideViews();
		}
	}

	/** Hides the cover for good: this instance then ignores every late load or timer. */
	void hideAndCancel(String reason) {
		// hide runs first, while the state is not yet Canceled; canceled is set afterwards.
		hide(reason);
		synchronized (lock) {
			canceled = true;
			state = CoverState.Canceled;
		}
		animationHost.removeOnLayoutChangeListener(layoutListener);
		// Otto throws IllegalArgumentException for an object not registered, so a second cancel is
		// tolerated.
		try {
			Utils.events.unregister(this);
		} catch (IllegalArgumentException e) {
		}
	}

	private void hideViews() {
		hideButtons();
		// GONE takes the layer out of layout; initCoverSize still reads the wall's size.
		animationHost.setVisibility(View.GONE);
		coverContainer.setVisibility(View.INVISIBLE);
		retournementButton.setVisibility(View.INVISIBLE);
		overlayView.setVisibility(View.GONE);
	}

	private void hideButtons() {
		// A cover hidden while turned over comes back face up, so the next flip opens.
		retourne = false;
		favorisButton.clearAnimation();
		artisteButton.clearAnimation();
		favorisButton.setVisibility(View.INVISIBLE);
		artisteButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Turns the cover over: the favourite and artist buttons slide out of the flip button, or back
	 * into it. With close set, a cover turned over is only turned back.
	 */
	static void toggleCover(SuperCoverUtils s, boolean close) {
		synchronized (s.lock) {
			// Closing a cover that is face up has nothing to turn back.
			if (!s.retourne && close) {
				return;
			}
			s.retourne = !s.retourne;
			Log.d(TAG, "toggleCover retourne=" + s.retourne);
			// Only opening shows the buttons here; closing hides them at the end of its animation.
			if (s.retourne) {
				s.favorisButton.setVisibility(View.VISIBLE);
				s.artisteButton.setVisibility(View.VISIBLE);
			}
			s.favorisButton.startAnimation(s.new CoverButtonAnimation(s.retourne, s.favorisButton));
			s.artisteButton.startAnimation(s.new CoverButtonAnimation(s.retourne, s.artisteButton));
		}
	}

	/** Asks for the artist playing now; onArtisteLoaded sets the buttons when it arrives. */
	private void loadArtiste() {
		// The answer comes back as an ArtisteLoadedEvent, not as a return value.
		new Thread() {
			@Override
			public void run() {
				Utils.datas.loadCurrentArtiste();
			}
		}.start();
	}

	@Subscribe
	public void onArtisteLoaded(ArtisteLoadedEvent event) {
		IPlayerMetadatas metas = Utils.player.getMetadatas();
		// Drops late answers: after cancel, with no artist, when no metadata is known, when
		// another radio plays, or when the artist is no longer the one playing.
		if (canceled || event.getArtiste() == null || metas == null || !coverInfo.getId().equals(metas.getRadioId())
				|| event.getArtiste().getIdArtiste() == null || !event.getArtiste().getIdArtiste().equals(metas.getIdArtiste())) {
			return;
		}
		idArtiste = event.getArtiste().getIdArtiste();
		nomArtiste = event.getArtiste().getNomArtiste();
		// Posted so the buttons change on the UI thread, whichever thread posted the event.
		hostView.post(new FavorisButtonRunnable(this, idArtiste));
		hostView.post(new ArtisteButtonRunnable(this, true));
	}

	private void toggleFavori() {
		if (idArtiste == null) {
			return;
		}
		// Flips the artist against the saved favourites; the button is redrawn afterwards from the
		// new list.
		boolean favori = Utils.config.getArtistesFavorisIds().contains(idArtiste);
		Utils.datas.setArtisteFavori(idArtiste, !favori);
		hostView.post(new FavorisButtonRunnable(this, idArtiste));
	}

/**
 * Slides a cover button to or from the flip-button position.
 */
class CoverButtonAnimation extends TranslateAnimation {

	// Slides the button between its own position and the retournement button position
	public CoverButtonAnimation(boolean opening, View button) {
		// Deltas are flip button minus this button, plus getCoverOffset on y. Opening starts at
		// the flip button and ends at 0; closing goes from 0 to the flip button. For example, with
		// x values 300 and 100, opening runs from 200 to 0.
		super(Animation.ABSOLUTE, (opening? 1:0) * (((AbsoluteLayout.LayoutParams)SuperCoverUtils.getRetournementButton(SuperCoverUtils.this).getLayoutParams()).x - ((AbsoluteLayout.LayoutParams)button.getLayoutParams()).x),
			  Animation.ABSOLUTE, (opening? 0:1) * (((AbsoluteLayout.LayoutParams)SuperCoverUtils.getRetournementButton(SuperCoverUtils.this).getLayoutParams()).x - ((AbsoluteLayout.LayoutParams)button.getLayoutParams()).x),
			  Animation.ABSOLUTE, (opening? 1:0) * (((AbsoluteLayout.LayoutParams)SuperCoverUtils.getRetournementButton(SuperCoverUtils.this).getLayoutParams()).y + SuperCoverUtils.getCoverOffset(SuperCoverUtils.this) - ((AbsoluteLayout.LayoutParams)button.getLayoutParams()).y),
			  Animation.ABSOLUTE, (opening? 0:1) * (((AbsoluteLayout.LayoutParams)SuperCoverUtils.getRetournementButton(SuperCoverUtils.this).getLayoutParams()).y + SuperCoverUtils.getCoverOffset(SuperCoverUtils.this) - ((AbsoluteLayout.LayoutParams)button.getLayoutParams()).y));
		
            setAnimationListener(new AnimationListener() {

				public void onAnimationStart(Animation animation) {
					// An opening button is shown at start so it is visible while it slides out.
					if (opening) {
						button.setVisibility(View.VISIBLE);
					}
				}
				public void onAnimationEnd(Animation animation) {
					// A closing button is hidden at the end once it reaches the flip button.
					if (!opening) {
						button.setVisibility(View.INVISIBLE);
					}
				}

				public void onAnimationRepeat(Animation animation) {
				}
    		
    	});
	}

}

	/**
	 * Loading and Visible are the only states in which loaded bitmaps are applied.
	 */
	enum CoverState {
		Hidden, Visible, Loading, Canceled;

		private CoverState() {
		}
	}
}
