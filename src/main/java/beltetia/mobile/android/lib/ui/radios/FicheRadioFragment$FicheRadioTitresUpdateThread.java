package beltetia.mobile.android.lib.ui.radios;

import android.util.Log;

import beltetia.mobile.android.lib.events.UpdateDerniersTitresEvent;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Thread de rafraichissement automatique des derniers titres
 */
class FicheRadioTitresUpdateThread implements Runnable {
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
        boolean demarreThreadUpdateDurees = false;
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
                demarreThreadUpdateDurees = true;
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
            if (demarreThreadUpdateDurees) {
                Log.i(FicheRadioFragment.getLogTag(),
                        "Déclenchement de l'update des derniers titres");
                // Only the owning thread posts the event. Interruption skips the post but still
                // reaches the finally block.
                Utils.events.post(new UpdateDerniersTitresEvent(false));
            }

        } catch (final InterruptedException e) {
            Log.e(FicheRadioFragment.getLogTag(),
                    "Erreur attente sur FicheRadioTitresUpdateThread");

        } finally {

            // Synchronized sur le lock et relance un autre thread si nécessaire
            synchronized (this) {

                // Le thread est en arrêt
                if (demarreThreadUpdateDurees) {
                    // Only the owner clears the flag. The monitor of this instance protects
                    // nothing shared.
                    FicheRadioFragment.setTitresThreadStarted(false);
                }

                // Relance un nouveau thread si nécessaire
                if (FicheRadioFragment.isFicheDuThreadAffichee()) {
                    Log.i(FicheRadioFragment.getLogTag(),
                            "Lancement d'un nouveau thread d'update des derniers titres");
                    new Thread(new FicheRadioTitresUpdateThread(this.fragment)).start();
                }
            }
        }
    }
}
