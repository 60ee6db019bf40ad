package beltetia.mobile.android.lib.ui.radios;

import android.util.Log;

import beltetia.mobile.android.lib.utils.Utils;

/**
 * Thread d'update des informations sociales de la radio
 */
class FicheRadioSocialeUpdateThread implements Runnable {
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
     * @param remettrePlayerEnArret
     *            True si on remet le lock en arret
     */
    private void waitAndRestart(final boolean remettrePlayerEnArret) {
        // This synchronizes on this instance only, so it does not exclude other threads. The 30 s
        // sleep happens while holding this monitor.
        synchronized (this) {

            // Attente avant lancement d'un autre thread
            Log.i(FicheRadioFragment.getLogTag(),
                    "Attente de 30s sur le Thread d'update de radio sociale");
            try {
                Thread.sleep(30000L);
            } catch (final Exception e) {
                Log.e(FicheRadioFragment.getLogTag(),
                        "Erreur attente sur le Thread d'update de radio sociale");
            }

            // Remet le lock en arret
            if (remettrePlayerEnArret) {
                // Only the thread that set the running flag clears it, so a thread that found the
                // flag already set cannot release another thread's claim.
                FicheRadioFragment.setSocialeThreadStarted(false);
            }

            // Relance un nouveau thread si nécessaire
            if (FicheRadioFragment.isFicheDuThreadAffichee()) {
                Log.i(FicheRadioFragment.getLogTag(),
                        "Lancement d'un nouveau thread d'update de radio sociale");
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
        boolean remettrePlayerEnArret = false;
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
                remettrePlayerEnArret = true;
                FicheRadioFragment.setSocialeThreadStarted(true);
            }
        }

        // Déclenche l'update si ce thread a pris le lock
        if (remettrePlayerEnArret) {
            try {

                // Déclenche l'update des autres informations de la radio sociale
                Log.i(FicheRadioFragment.getLogTag(),
                        "Déclenchement de l'update de radio sociale");
                // The update runs outside the lock, so later threads see the flag set and only
                // wait before restarting.
                Utils.datas.updateRadioSociale(FicheRadioFragment.getRadioId(this.fragment));

            } catch (final Exception e) {
                Log.e(FicheRadioFragment.getLogTag(), "Erreur d'update de radio sociale");
            } finally {
                // The finally block makes sure the flag is released and the loop continues even
                // when the update throws.
                waitAndRestart(remettrePlayerEnArret);
            }

        } else {
            waitAndRestart(remettrePlayerEnArret);
        }
    }
}
