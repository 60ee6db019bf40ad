/*
 * Polls the metadata source for one radio every five seconds on a daemon thread it starts itself.
 * Each successful fetch replaces the current artist/title metadata, requests the artist details
 * and posts a status event and a metadata event on the Otto bus. The id of the last received
 * metadata is passed back on the next fetch. cancel stops the loop from any thread by setting a
 * volatile flag and interrupting the sleep.
 */
package beltetia.mobile.android.lib.player.impl;

import android.util.Log;

import com.squareup.otto.Bus;

import beltetia.mobile.android.lib.datas.Metadatas;
import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.player.PlayerMetadataChangedEvent;
import beltetia.mobile.android.lib.player.PlayerStatusChangedEvent;
import beltetia.mobile.android.lib.utils.Datas;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * <h1>{@link MetadatasUpdateThread}</h1>
 * <p>
 * Thread en arriere-plan, responsable de maintenir les informations artiste /
 * titre a jour.
 * </p>
 * 
 */
public class MetadatasUpdateThread extends Thread {
    private static final String TAG = LogUtils.getLogTag(MetadatasUpdateThread.class);
    /**
     * Shared across instances and used only to tell threads apart in the logs.
     */
    private static int THREAD_ID = 0;
    private Bus bus;
    /**
     * Volatile so a cancel from another thread is seen by the loop without locking.
     */
    private volatile boolean canceled;
    private Datas datas;
    /**
     * Null until the first successful fetch, then replaced on each one.
     */
    private IPlayerMetadatas metas;
    private String radioId;
    private final int threadId;

    /**
     * Constructeur
     * 
     * @param bus
     *            bus d'evenements
     * @param datas
     * @param radioId
     */
    public MetadatasUpdateThread(final Bus bus, final Datas datas, final String radioId) {
	this.threadId = THREAD_ID++;
	this.canceled = false;
	this.bus = bus;
	this.radioId = radioId;
	this.datas = datas;

	// Daemon so it does not keep the process alive; since the constructor starts the thread,
	// calling start again would throw IllegalThreadStateException.
	this.setDaemon(true);
	this.start();
    }

    /**
     * Annule la thread
     */
    public void cancel() {
	try {
	    // Interrupting wakes a pending sleep so the loop can notice the cancel without waiting out
	    // the five seconds.
	    this.interrupt();
	} catch (final Throwable t) {
	    Log.e(TAG, "", t);
	}
	this.canceled = true;
    }

    /**
     * Retourne les metadonnees de la radio.
     * 
     * @return
     */
    public IPlayerMetadatas getMetas() {
	return this.metas;
    }

    /**
     * Retourne l'id de la radio.
     * 
     * @return
     */
    public String getRadioId() {
	return this.radioId;
    }

    /**
     * Indique si le thread a ete annule.
     * 
     * @return
     */
    public boolean isCanceled() {
	return this.canceled;
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {

	try {
	    Log.d(TAG, "Demarrage du thread " + this.threadId + " de metadatas pour la radio '" + this.radioId + "'");

	    // Null on the first request, then the id of the last metadata received, so the source can
	    // relate each request to the previous result.
	    String prevId = null;
	    while (!this.canceled) {
		// Recup des metas
		final long now = System.currentTimeMillis();

		Metadatas newMetas = null;
		try {
		    // A null result or an exception leaves newMetas null; nothing is posted and the loop
		    // retries after the usual pause.
		    newMetas = this.datas.getMetadatas(this.radioId, prevId);
		    if (newMetas == null) {
			Log.e(TAG, "Les metadonn\u00e9es re\u00e7ues pour " + this.radioId + " sont null");
		    } else {
			Log.d(TAG, "Nouvelles metas re\u00e7ues pour '" + this.radioId + "' : " + newMetas.getArtist()
				+ " / " + newMetas.getTitle());
		    }
		} catch (final Throwable t) {
		    Log.e(TAG, "Erreur de recuperation des metas sur la radio " + this.radioId + " : " + t.getMessage());
		}

		// Post de l'evenement sur le bus
		if (this.canceled) {
		    break;
		}
		if (newMetas != null) {
		    // Updated only on success, so a failed fetch resends the previous id.
		    prevId = newMetas.getId();
		    this.metas = new PlayerMetadatasImpl(this.radioId, newMetas.getArtist(), newMetas.getTitle(),
			    newMetas.getCoverId(), newMetas.getIdArtiste());
		    if (newMetas.getIdArtiste() != null) {
			// Goes through the shared Utils.datas, not the Datas passed to the constructor.
			Utils.datas.loadArtiste(newMetas.getIdArtiste());
		    }
		    // Both events are posted on every successful fetch, even when artist and title did not
		    // change.
		    this.bus.post(new PlayerStatusChangedEvent());
		    this.bus.post(new PlayerMetadataChangedEvent());
		}

		// Pause d'attente : toutes les 5s
		final long next = System.currentTimeMillis();
		final int delay = 5000;
		final long deltaT = next - now;
		// Keeps a five-second period measured from the start of the cycle: a fetch taking 1200 ms
		// leads to a 3800 ms sleep, and a 6000 ms fetch starts the next cycle at once.
		if (deltaT < delay) {
		    try {
			// An interrupt here is swallowed; the while condition decides whether to stop.
			Thread.sleep(delay - deltaT);
		    } catch (final Throwable t) {
		    }
		}

	    }
	} finally {
	    // Runs even if an exception escapes the loop, so every started thread logs its stop.
	    Log.d(TAG, "Arret du thread " + this.threadId + " de metadatas pour la radio '" + this.radioId + "'");
	}
    }

}
