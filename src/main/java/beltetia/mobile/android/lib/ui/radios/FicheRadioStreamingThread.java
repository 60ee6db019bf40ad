package beltetia.mobile.android.lib.ui.radios;

import beltetia.mobile.android.lib.utils.Utils;

/**
 * Thread de récupération du streaming différé pour la fiche radio
 */
final class FicheRadioStreamingThread extends Thread {
    /**
     * Identifiant de la radio ou webradio identifié pour le streamer
     */
    private final String idRadio;

    /**
     * Constructeur
     * 
     * @param idRadio
     *            Identifiant de la radio ou webradio identifié pour le streamer
     * @see #idRadio
     */
    FicheRadioStreamingThread(final String idRadio) {
        // The identifier is kept as given; run() only forwards it, with the fiche-radio purpose
        // and false as the last argument.
        this.idRadio = idRadio;
    }

    /**
     * @see Thread#run()
     */
    @Override
    public void run() {

        // Récupère le streaming différé (opération lancée dans un thread dédié)
        Utils.datas.getStreamingDiffere("STREAMING_PURPOSE_FICHE_RADIO", this.idRadio, false);
    }
}
