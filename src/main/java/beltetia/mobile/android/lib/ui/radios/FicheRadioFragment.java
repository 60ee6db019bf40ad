package beltetia.mobile.android.lib.ui.radios;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.RadioSociale;
import beltetia.mobile.android.lib.events.MainHeaderChangedEvent;
import beltetia.mobile.android.lib.events.UpdateDerniersTitresEvent;
import beltetia.mobile.android.lib.events.UpdateRadioEvent;
import beltetia.mobile.android.lib.ui.MainActivity;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.murduson.widgets.carroussel.Adapter;
import beltetia.mobile.android.lib.ui.radiosociale.RadioSocialeFragment;
import beltetia.mobile.android.lib.ui.utils.StreamingDiffereUtils;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;
import beltetia.mobile.android.lib.ws.parsers.Parser;

/**
 * Fiche d'une radio : logo, slogan, favori, flashs en différé, messages sociaux, description,
 * fréquences, derniers titres (rafraichis toutes les 30 s) et radios associées.
 */
public class FicheRadioFragment extends LesIndesFragment {

	private static final String TAG = LogUtils.getLogTag(FicheRadioFragment.class);
	private static final String ARG_RADIO_ID = "radioId";
	private static final String STREAMING_PURPOSE = "STREAMING_PURPOSE_FICHE_RADIO";

	/** Parser des derniers titres, le même que celui du lecteur */
	private static final Parser ARCHIVES_PARSER = MainActivity.getArchiveParser();

	/** Lock et état (propre à chaque fiche) du thread d'update des derniers titres */
	private static final Object LOCK_TITRES = new Object();
	/**
	 * The lock is shared by all fiches, but each fiche has its own flag. Threads reach it through
	 * FICHE_DU_THREAD.
	 */
	private boolean titresThreadStarted = false;
	/** La fiche radio affichée : seuls ses threads d'update se relancent, ceux des autres s'arrêtent */
	private static FicheRadioFragment ficheAffichee = null;
	/** La fiche dont relève un thread d'update, transmise aux threads qu'il relance */
	private static final InheritableThreadLocal<FicheRadioFragment> FICHE_DU_THREAD = new InheritableThreadLocal<FicheRadioFragment>();
	/** Lock et état (propre à chaque fiche) du thread d'update de la radio sociale */
	private static final Object LOCK_SOCIALE = new Object();
	private boolean socialeThreadStarted = false;

	private String radioId;
	/**
	 * Written by the loading thread in onCreateView and read on the UI thread. Null until loaded.
	 */
	private Radio radio;
	private final StreamingDiffereUtils streamingDiffere = new StreamingDiffereUtils(STREAMING_PURPOSE);

	private ViewGroup archivesList;
	private View archivesError;
	private View archivesLoader;
	private TextView slogan;
	private ImageView logo;
	private TextView description;
	private View favori;
	private View flashMeteo;
	private View flashInfos;
	private View flashsTitre;
	private View flashsLisere;
	private View frequencesTitre;
	private View sociale;
	private View associees;
	private TextView associeesTitre;
	private Gallery carroussel;
	private TextView frequences;
	private TextView badge;
	private View badgePlus;

	/**
	 * The id travels in the arguments, so it survives the fragment being recreated.
	 */
	public static FicheRadioFragment newInstance(String radioId) {
		FicheRadioFragment fragment = new FicheRadioFragment();
		Bundle args = new Bundle();
		args.putString(ARG_RADIO_ID, radioId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Ouvre la fiche de la radio au-dessus de l'écran courant.
	 */
	public static void openFicheRadio(String radioId) {
		Utils.gotoUtils.goTo(newInstance(radioId), true);
	}

	@Override
	public String getTitle() {
		// Null until the radio is loaded. updateHeader then makes the header read it again.
		return radio != null ? radio.getNom() : null;
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Autre;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		radioId = getArguments().getString(ARG_RADIO_ID);
		trackPage("fiche radio", radioId, null);

		View root = inflater.inflate(R.layout.ficheradio, container, false);
		archivesList = (ViewGroup) root.findViewById(R.id.ficheradio_archives);
		archivesError = root.findViewById(R.id.ficheradio_archives_error);
		archivesLoader = root.findViewById(R.id.ficheradio_archives_loader);
		slogan = (TextView) root.findViewById(R.id.ficheradio_slogan);
		logo = (ImageView) root.findViewById(R.id.ficheradio_logo);
		description = (TextView) root.findViewById(R.id.ficheradio_description);
		favori = root.findViewById(R.id.ficheradio_favori);
		flashMeteo = root.findViewById(R.id.ficheradio_meteo);
		flashInfos = root.findViewById(R.id.ficheradio_infos);
		flashsTitre = root.findViewById(R.id.ficheradio_flashs_titre);
		flashsLisere = root.findViewById(R.id.ficheradio_flashs_lisere);
		frequencesTitre = root.findViewById(R.id.ficheradio_frequences_titre);
		sociale = root.findViewById(R.id.ficheradio_sociale);
		associees = root.findViewById(R.id.ficheradio_associees);
		associeesTitre = (TextView) root.findViewById(R.id.ficheradio_associees_titre);
		carroussel = (Gallery) root.findViewById(R.id.ficheradio_carroussel);
		frequences = (TextView) root.findViewById(R.id.ficheradio_frequences);
		badge = (TextView) root.findViewById(R.id.ficheradio_badge);
		badgePlus = root.findViewById(R.id.ficheradio_badge_plus);

		favori.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state comes from the stored favourites, not from the view's selection.
				boolean favorite = !Utils.datas.isRadioFavorite(radioId);
				Utils.datas.setRadioFavorite(radioId, favorite);
				v.setSelected(favorite);
			}
		});
		// Un flash n'est lancé que s'il est disponible (bouton sélectionné)
		flashMeteo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isSelected()) {
					streamingDiffere.play(radioId, StreamingDiffereUtils.MODE_METEO);
				}
			}
		});
		flashInfos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isSelected()) {
					streamingDiffere.play(radioId, StreamingDiffereUtils.MODE_INFOS);
				}
			}
		});
		sociale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.gotoUtils.goTo(RadioSocialeFragment.newInstance(radioId), true);
			}
		});
		carroussel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openFicheRadio(((Adapter) parent.getAdapter()).getRadioId(position));
			}
		});

		// Chargement de la radio et de son streaming différé, puis affichage
		final Activity activity = getActivity();
		// The radio is read, and its streaming thread is awaited, off the UI thread. The activity
		// is captured beforehand because getActivity may be null by the time this finishes.
		new Thread() {
			@Override
			public void run() {
				radio = Utils.datas.getRadioOrWebRadio(radioId);
				FicheRadioStreamingThread streaming = new FicheRadioStreamingThread(radioId);
				streaming.start();
				try {
					streaming.join();
				} catch (InterruptedException e) {
				}
				activity.runOnUiThread(new FicheRadioInfosUpdater(FicheRadioFragment.this));
				// onResume may have run before the radio was loaded, in which case its call did
				// nothing. This second call starts the update once the radio is known.
				startSocialeUpdate();
			}
		}.start();

		// Derniers titres
		new FicheRadioArchivesLoader(this, true).run();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.events.register(this);
		// Set before the threads start, so their restart check sees this fiche as displayed.
		ficheAffichee = this;
		// A thread started while this fiche's flag is set does not post. It only waits 30 s and
		// restarts.
		startUpdateThread(new FicheRadioTitresUpdateThread(this));
		startSocialeUpdate();
	}

	@Override
	public void onPause() {
		// Another fiche may already be the displayed one, and it is left in place. Once this fiche
		// is no longer displayed, its threads stop restarting after their current wait.
		if (ficheAffichee == this) {
			ficheAffichee = null;
		}
		Utils.events.unregister(this);
		super.onPause();
	}

	/**
	 * Lance le thread d'update de la radio sociale, si la radio en est une et que la fiche est
	 * affichée.
	 */
	private void startSocialeUpdate() {
		// The field is written by another thread. Reading it once keeps the null check and the
		// call on the same value.
		Radio r = radio;
		if (ficheAffichee == this && r != null && r.isRadioSociale()) {
			startUpdateThread(new FicheRadioSocialeUpdateThread(this));
		}
	}

	/**
	 * Lance un thread d'update de cette fiche : lui et les threads qu'il relance en relèvent.
	 */
	private void startUpdateThread(Runnable update) {
		// InheritableThreadLocal copies the value when the Thread is constructed, so it must be
		// set before. It is removed afterwards, so the calling thread keeps no value.
		FICHE_DU_THREAD.set(this);
		new Thread(update).start();
		FICHE_DU_THREAD.remove();
	}

	@Subscribe
	public void onUpdateDerniersTitres(UpdateDerniersTitresEvent event) {
		// After detachment there is no activity, and the load is skipped.
		if (getActivity() != null) {
			new FicheRadioArchivesLoader(this, event.isHidePrevious()).run();
		}
	}

	/**
	 * La radio sociale a été mise à jour : badge des messages non lus.
	 */
	@Subscribe
	public void onUpdateRadio(UpdateRadioEvent event) {
		RadioSociale radioSociale = Utils.datas.getRadioSociale(radioId);
		if (radioSociale != null) {
			new FicheRadioBadgeUpdater(this, radioSociale.getNbNewMessages()).run();
		}
	}

	/**
	 * Le titre de l'en-tête est le nom de la radio, connu une fois la radio chargée.
	 */
	private void updateHeader() {
		// Listeners read the title again through getTitle, which stays null until the radio is
		// loaded.
		Utils.events.post(new MainHeaderChangedEvent());
	}

	static ViewGroup getArchivesList(FicheRadioFragment f) {
		return f.archivesList;
	}

	static View getArchivesError(FicheRadioFragment f) {
		return f.archivesError;
	}

	static View getArchivesLoader(FicheRadioFragment f) {
		return f.archivesLoader;
	}

	static Parser getArchivesParser() {
		return ARCHIVES_PARSER;
	}

	static String getRadioId(FicheRadioFragment f) {
		return f.radioId;
	}

	static String getLogTag() {
		return TAG;
	}

	static Radio getRadio(FicheRadioFragment f) {
		return f.radio;
	}

	static TextView getSlogan(FicheRadioFragment f) {
		return f.slogan;
	}

	static ImageView getLogo(FicheRadioFragment f) {
		return f.logo;
	}

	static void updateHeader(FicheRadioFragment f) {
		f.updateHeader();
	}

	static TextView getDescription(FicheRadioFragment f) {
		return f.description;
	}

	static View getFavori(FicheRadioFragment f) {
		return f.favori;
	}

	static View getFlashMeteo(FicheRadioFragment f) {
		return f.flashMeteo;
	}

	static View getFlashInfos(FicheRadioFragment f) {
		return f.flashInfos;
	}

	static View getFlashsTitre(FicheRadioFragment f) {
		return f.flashsTitre;
	}

	static View getFlashsLisere(FicheRadioFragment f) {
		return f.flashsLisere;
	}

	static View getFrequencesTitre(FicheRadioFragment f) {
		return f.frequencesTitre;
	}

	static View getSociale(FicheRadioFragment f) {
		return f.sociale;
	}

	static View getAssociees(FicheRadioFragment f) {
		return f.associees;
	}

	static TextView getAssocieesTitre(FicheRadioFragment f) {
		return f.associeesTitre;
	}

	static Gallery getCarroussel(FicheRadioFragment f) {
		return f.carroussel;
	}

	static TextView getFrequences(FicheRadioFragment f) {
		return f.frequences;
	}

	static Object getLockTitres() {
		return LOCK_TITRES;
	}

	static boolean isTitresThreadStarted() {
		// The calling thread must have been started through startUpdateThread, or by such a
		// thread. Otherwise get() is null and this throws.
		return FICHE_DU_THREAD.get().titresThreadStarted;
	}

	static boolean setTitresThreadStarted(boolean started) {
		// Returns its argument, so it can be used inside an expression.
		FICHE_DU_THREAD.get().titresThreadStarted = started;
		return started;
	}

	/** Si la fiche du thread appelant est affichée */
	static boolean isFicheDuThreadAffichee() {
		// False when no fiche is displayed or another one is. The restart chain then ends.
		return ficheAffichee != null && ficheAffichee == FICHE_DU_THREAD.get();
	}

	static Object getLockSociale() {
		return LOCK_SOCIALE;
	}

	static boolean isSocialeThreadStarted() {
		return FICHE_DU_THREAD.get().socialeThreadStarted;
	}

	static boolean setSocialeThreadStarted(boolean started) {
		FICHE_DU_THREAD.get().socialeThreadStarted = started;
		return started;
	}

	static TextView getBadge(FicheRadioFragment f) {
		return f.badge;
	}

	static View getBadgePlus(FicheRadioFragment f) {
		return f.badgePlus;
	}

	/**
	 * Thread de rafraichissement automatique des derniers titres
	 */
	static class FicheRadioTitresUpdateThread implements Runnable {
		/**
		 * Fragment associé de la radio
		 */
		private final FicheRadioFragment fragment;

		/**
		 * Constructeur
		 * 
		 * @param fragment
		 *            Fragment associé de la radio
		 */
		protected FicheRadioTitresUpdateThread(final FicheRadioFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {

			// Synchronized sur le lock
			boolean demarreThreadUpdateTitres = false;
			// The running flag is tested and set atomically under the shared lock, so at most one
			// thread posts updates.
			synchronized (FicheRadioFragment.getLockTitres()) {

				// Un seul thread en cours à la fois
				if (FicheRadioFragment.isTitresThreadStarted()) {
					Log.i(FicheRadioFragment.getLogTag(),
							"Thread d'update des derniers titres déjà démarré");

				} else {
					Log.i(FicheRadioFragment.getLogTag(),
							"Démarrage du Thread d'update des derniers titres");

					// Marque le thread comme démarré
					demarreThreadUpdateTitres = true;
					// The lock is global, but the flag set here belongs only to the calling
					// thread's fiche.
					FicheRadioFragment.setTitresThreadStarted(true);
				}
			}

			// Attente puis déclenchement de l'update
			try {

				// Attend 30 secondes, le Thread est déjà en background
				Log.i(FicheRadioFragment.getLogTag(),
						"Attente de 30s sur le Thread d'update des derniers titres");
				// Every thread sleeps 30 s, including one that found the flag set. This spaces out its
				// restart.
				Thread.sleep(30000L);

				// Déclenche l'update des derniers titres
				if (demarreThreadUpdateTitres) {
					Log.i(FicheRadioFragment.getLogTag(),
							"Déclenchement de l'update des derniers titres");
					// Only the owning thread posts the event. Interruption skips the post but still
					// reaches the finally block.
					Utils.events.post(new UpdateDerniersTitresEvent(false));
				}

			} catch (final InterruptedException e) {
				// An interruption skips the post. The finally block still runs and may restart.
				Log.e(FicheRadioFragment.getLogTag(),
						"Erreur attente sur FicheRadioTitresUpdateThread");

			} finally {

				// Synchronized sur le lock et relance un autre thread si nécessaire
				synchronized (this) {

					// Le thread est en arrêt
					if (demarreThreadUpdateTitres) {
						// Only the owner clears the flag. The monitor of this instance protects
						// nothing shared.
						FicheRadioFragment.setTitresThreadStarted(false);
					}

					// Relance un nouveau thread si nécessaire
					if (FicheRadioFragment.isFicheDuThreadAffichee()) {
						Log.i(FicheRadioFragment.getLogTag(),
								"Lancement d'un nouveau thread d'update des derniers titres");
						// Constructed inside this thread, the new thread inherits the same
						// FICHE_DU_THREAD value.
						new Thread(new FicheRadioTitresUpdateThread(this.fragment)).start();
					}
				}
			}
		}
	}

	/**
	 * Thread d'update des informations sociales de la radio
	 */
	static class FicheRadioSocialeUpdateThread implements Runnable {
		/**
		 * Fragment associé de la radio
		 */
		private final FicheRadioFragment fragment;

		/**
		 * Constructeur
		 * 
		 * @param fragment
		 *            Fragment associé de la radio
		 */
		protected FicheRadioSocialeUpdateThread(final FicheRadioFragment fragment) {
			// A new instance is created for each restart and holds the same fragment.
			this.fragment = fragment;
		}

		/**
		 * Attente avant démarrage d'un autre Thread d'update
		 * 
		 * @param remettreLockEnArret
		 *            True si on remet le lock en arret
		 */
		private void waitAndRestart(final boolean remettreLockEnArret) {
			// This synchronizes on this instance only, so it does not exclude other threads. The 30 s
			// sleep happens while holding this monitor.
			synchronized (this) {

				// Attente avant lancement d'un autre thread
				Log.i(FicheRadioFragment.getLogTag(),
						"Attente de 30s sur le Thread d'update de radio sociale");
				try {
					// Catching Exception also catches InterruptedException. An interruption cuts
					// the wait short, and the flag release and restart still follow.
					Thread.sleep(30000L);
				} catch (final Exception e) {
					Log.e(FicheRadioFragment.getLogTag(),
							"Erreur attente sur le Thread d'update de radio sociale");
				}

				// Remet le lock en arret
				if (remettreLockEnArret) {
					// Only the thread that set the running flag clears it, so a thread that found the
					// flag already set cannot release another thread's claim.
					FicheRadioFragment.setSocialeThreadStarted(false);
				}

				// Relance un nouveau thread si nécessaire
				if (FicheRadioFragment.isFicheDuThreadAffichee()) {
					Log.i(FicheRadioFragment.getLogTag(),
							"Lancement d'un nouveau thread d'update de radio sociale");
					// Created on this thread, so it inherits this thread's fiche.
					new Thread(new FicheRadioSocialeUpdateThread(this.fragment)).start();
				}
			}
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {

			// Synchronized sur le lock
			boolean remettreLockEnArret = false;
			// The running flag is tested and set under the shared lock, so only one thread claims the
			// update.
			synchronized (FicheRadioFragment.getLockSociale()) {

				// Un seul thread en cours à la fois
				if (FicheRadioFragment.isSocialeThreadStarted()) {
					Log.i(FicheRadioFragment.getLogTag(),
							"Thread d'update de radio sociale déjà démarré");

				} else {
					Log.i(FicheRadioFragment.getLogTag(),
							"Démarrage du Thread d'update de radio sociale");

					// Marque le thread comme démarré
					remettreLockEnArret = true;
					// This sets the flag of the calling thread's fiche only, although the lock is
					// shared by all fiches.
					FicheRadioFragment.setSocialeThreadStarted(true);
				}
			}

			// Déclenche l'update si ce thread a pris le lock
			if (remettreLockEnArret) {
				try {

					// Déclenche l'update des autres informations de la radio sociale
					Log.i(FicheRadioFragment.getLogTag(),
							"Déclenchement de l'update de radio sociale");
					// The update runs outside the lock, so later threads see the flag set and only
					// wait before restarting.
					Utils.datas.updateRadioSociale(FicheRadioFragment.getRadioId(this.fragment));

				} catch (final Exception e) {
					// Any failure is only logged. The flag is then released in finally.
					Log.e(FicheRadioFragment.getLogTag(), "Erreur d'update de radio sociale");
				} finally {
					// The finally block makes sure the flag is released and the loop continues even
					// when the update throws.
					waitAndRestart(remettreLockEnArret);
				}

			} else {
				// A thread that did not claim the flag waits, then restarts without touching the
				// flag.
				waitAndRestart(remettreLockEnArret);
			}
		}
	}
}
