package beltetia.mobile.android.lib.player.impl;

import android.util.Log;

import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * <h1>{@link PlayerThread}</h1>
 * <p>
 * Thread elementaire de lecture d'un flux.
 * </p>
 * <p>
 * Classe ABSTRAITE.
 * </p>
 * 
 */
public abstract class PlayerThread implements Runnable {
    private static final String TAG = LogUtils.getLogTag(PlayerThread.class);
    private static int THREAD_ID = 0;

    private volatile boolean canceled;
    private boolean paused;
    protected AbstractPlayer parent;
    private PlayerThreadEvent pte;
    private String radioId;
    private String backupUrl;
    private int departement;
    private int flags;
    private IPlayerMetadatas metas;
    private final int threadId;

    private Thread thread;

    /**
     * Constructeur.
     * 
     * @param parent
     *            parent
     * @param pte
     *            evenements associes
     * @param radioId
     *            code de l'antenne
     * @param departement
     *            numero de departement
     * @param mainUrl
     *            url du flux
     * @param backupUrl
     *            url de secours
     * @param flags
     *            options
     * @param metas
     *            metadatas
     */
    public PlayerThread(final AbstractPlayer parent, final PlayerThreadEvent pte, final String radioId,
	    final int departement, final String mainUrl, final String backupUrl, final int flags,
	    final IPlayerMetadatas metas) {
	this.threadId = THREAD_ID++;
	this.canceled = false;
	this.paused = false;
	this.parent = parent;
	this.pte = pte;
	this.radioId = radioId;
	this.departement = departement;
	this.backupUrl = backupUrl;
	this.flags = flags;
	this.metas = metas;

	// The thread is started inside the constructor, so an anonymous subclass's run() may execute
	// before its own field initializers complete.
	Log.d(TAG, "PlayerThread " + this.threadId + " started.");
	this.thread = new Thread(this);
	this.thread.setDaemon(true);
	this.thread.start();
    }

    /**
     * Annule la (le flux de) lecture.
     */
    public void cancel() {
	// Guarded so that repeated cancel() calls interrupt and log only once.
	if (!this.canceled) {
	    try {
		this.thread.interrupt();
	    } catch (final Throwable t) {
		Log.e(TAG, "", t);
	    }
	    synchronized (PlayerThread.class) {
		this.canceled = true;
	    }
	    Log.d(TAG, "PlayerThread " + this.threadId + " canceled.");
	}
    }

    /**
     * Retourne l'url de secours de la radio courante.
     * 
     * @return
     */
    public String getBackupUrl() {
	return this.backupUrl;
    }

    /**
     * Retourne le departement sur lequel est enregistre la radio courante.
     * 
     * @return
     */
    public int getDepartement() {
	return this.departement;
    }

    /**
     * Retourne les flags relatifs a l'initialisation du player.
     * 
     * @return
     */
    public int getFlags() {
	return this.flags;
    }

    /**
     * Retourne le metadatas associe a la lecture.
     * 
     * @return
     */
    public IPlayerMetadatas getMetas() {
	return this.metas;
    }

    /**
     * Retourne l'id de la radio lue par le present {@link PlayerThread}.
     * 
     * @return
     */
    public String getRadioId() {
	return this.radioId;
    }

    /**
     * Retourne l'identifiant du {@link PlayerThread}.
     * 
     * @return
     */
    public int getThreadId() {
	return this.threadId;
    }

    /**
     * Indique si le player possede ou non le flag specifie.
     * 
     * @param flag
     *            flag a tester
     * @return true si le flag est possede, false sinon
     */
    public boolean hasFlag(final int flag) {
	// Any overlapping bit counts, so a mask of several flags is true when at least one is set. A
	// flag using the sign bit would give a negative result and test false.
	return (this.flags & flag) > 0 ? true : false;
    }

    /**
     * Indique si la lecture a ete stoppee.
     * 
     * @return
     */
    public boolean isCanceled() {
	return this.canceled;
    }

    /**
     * Indique si le player est en pause.
     * 
     * @return
     */
    public boolean isPaused() {
	return this.paused;
    }

    /**
     * Met en pause la lecture du flux.
     */
    public abstract void pause();

    /**
     * Lecture du flux en erreur.
     */
    public void playError() {
	// Tracking is stopped even when the thread is canceled; only the listener notification is
	// skipped.
	Utils.tracking.stopRadio(this.getRadioId());

	// Locking on the class serializes all listener callbacks across every PlayerThread, so a
	// thread being canceled cannot report after a newer thread reports.
	synchronized (PlayerThread.class) {
	    if (!this.canceled) {
		this.pte.error(this);
	    }
	}
    }

    /**
     * Indique que la lecture est en pause.
     */
    public void playPaused() {
	this.paused = true;
	synchronized (PlayerThread.class) {
	    if (!this.canceled) {
		this.pte.paused(this);
	    }
	}
    }

    /**
     * Indique que la lecture a demarree.
     * 
     * @return
     */
    public boolean playStarted() {
	// The paused state is updated even when canceled; the return value tells the caller whether
	// the listener was notified.
	this.paused = false;
	synchronized (PlayerThread.class) {
	    if (!this.canceled) {
		this.pte.started(this);
		return true;
	    } else {
		return false;
	    }
	}
    }

    /**
     * Indique que la lecture a ete stoppee.
     * 
     * @return
     */
    public boolean playStopped() {
	this.paused = false;
	Utils.tracking.stopRadio(this.getRadioId());

	synchronized (PlayerThread.class) {
	    if (!this.canceled) {
		this.pte.stopped(this);
		return true;
	    } else {
		return false;
	    }
	}
    }

    /**
     * Reprend la lecture du flux.
     */
    public abstract void resume();

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract void run();

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	return "[PlayerThread " + this.getThreadId() + ", radio=" + this.getRadioId() + ", canceled="
		+ this.isCanceled() + "]";
    }

}
